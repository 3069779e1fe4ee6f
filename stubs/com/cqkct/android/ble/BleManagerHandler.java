// Stand-in for the CQKCT BLE library's BleManagerHandler (com.cqkct.android.ble): a handler of the
// BLE manager's messages; a device library, so plain: the message goes to the log.
package com.cqkct.android.ble;

import android.util.Log;

public class BleManagerHandler {
    public static void a(BleManagerHandler handler, int version, String message) {
        Log.d("BleManagerHandler", version + " " + message);
    }
}
