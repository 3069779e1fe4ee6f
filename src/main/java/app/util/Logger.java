package app.util;

import android.util.Log;

/**
 * The log of the watch protocol and Bluetooth code. {@code debug} (set from the build's
 * debuggable flag) switches the debug lines on.
 */
public final class Logger {
    private static final String TAG = "Logger";

    public static boolean debug;

    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    /** Writes the line only when {@code show} is set. */
    public static void log(boolean show, String message) {
        if (show) {
            Log.i(TAG, message);
        }
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void debug(String message) {
        if (debug) {
            Log.d(TAG, message);
        }
    }
}
