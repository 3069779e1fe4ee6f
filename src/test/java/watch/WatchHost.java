package watch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import app.watch.bridge.ConnectionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * Puts a stand-in watch within the reach of the app's Bluetooth under Robolectric: Bluetooth on,
 * its permissions granted, and each GATT link to the watch's address handed to the watch.
 */
public final class WatchHost {
    private WatchHost() {
    }

    public static StandInWatch attach(StandInWatch watch) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(watch.address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(watch.name);
        shadow.setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt link = shadowOf(gatt);
            link.addDiscoverableService(watch.service());
            link.allowCharacteristicNotification(watch.notifyCharacteristic());
            link.setGattCallback(watch.accept(gatt, link.getGattCallback()));
        });
        return watch;
    }

    /** Drops the link to the watch a test leaves, so the next test starts with none connected. */
    public static void detach() {
        ConnectionManager manager = ConnectionManager.Companion.getInstance();
        if (manager.getConnection() != null) manager.onConnectionLost(manager.getConnection(), "CONNECTION_FAILED");
    }
}
