// Stand-in for the KCT watch SDK's KCTBluetoothManager (com.kct.bluetooth): the SDK's Bluetooth
// manager, set up at app start. A device SDK: plain, it keeps the application context.
package com.kct.bluetooth;

import android.content.Context;

public class KCTBluetoothManager {
    private static final KCTBluetoothManager INSTANCE = new KCTBluetoothManager();
    private Context context;

    public static KCTBluetoothManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
