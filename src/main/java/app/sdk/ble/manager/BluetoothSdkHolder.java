package app.sdk.ble.manager;

import android.content.Context;

/**
 * Holds the application context for the watch layer, set once when the app starts.
 */
public class BluetoothSdkHolder {
    private static final BluetoothSdkHolder INSTANCE = new BluetoothSdkHolder();
    private Context context;

    public static BluetoothSdkHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
