package ble.sdk.util;

import android.util.Log;

/**
 * The watch layer's log.
 */
public class SdkLogger {
    public static void log(String message) {
        Log.d("BleSdk", message);
    }
}
