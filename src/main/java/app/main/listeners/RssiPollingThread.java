/*
 * Background loop that asks the current GATT connection to read the remote signal strength about
 * every 200 ms while the activity's isGattActive flag stays true. The results arrive through the
 * GATT callback, not here.
 */
package app.main.listeners;

import android.bluetooth.BluetoothGatt;

import com.tellatra.baoswatch.function.bluetoothlegatt.BluetoothLeService;
import com.tellatra.baoswatch.function.main.MainActivity;

/**
 * 定时读取已连接设备的信号强度
 */
public final class RssiPollingThread extends Thread {
    public final MainActivity activity;

    @Override
    public void run() {
        while (activity.isGattActive) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                // An interrupt does not stop the loop, and only clearing isGattActive ends it.
                e.printStackTrace();
            }
            // The service and its GATT are re-read on each pass, so a dropped or replaced
            // connection is simply skipped.
            BluetoothLeService bluetoothLeService = activity.getMBluetoothLeService();
            if (bluetoothLeService != null) {
                BluetoothGatt bluetoothGatt = bluetoothLeService.bluetoothGatt;
                if (bluetoothGatt != null) {
                    bluetoothGatt.readRemoteRssi();
                }
            }
        }
    }

    public RssiPollingThread(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
