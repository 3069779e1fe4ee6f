package app.config;

import android.Manifest;

/** The runtime permissions the app asks for. */
public final class PermissionList {
    /**
     * Every permission the app's jobs need: location (Bluetooth scan), phone state, call log and
     * contacts (incoming calls on the watch, contact sync), SMS (messages on the watch), camera
     * (the watch's camera remote) and storage (firmware, dial and picture files).
     */
    public static final String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.RECEIVE_SMS,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /** Reading and writing files. */
    public static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    private PermissionList() {
    }
}
