// Stand-in for the KCT watch SDK's Log (com.kct.bluetooth.utils): writes to the Android log.
package com.kct.bluetooth.utils;

public class Log {
    public static void w(String tag, String message) {
        android.util.Log.w(tag, message);
    }
}
