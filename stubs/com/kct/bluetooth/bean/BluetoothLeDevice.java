// Stand-in for the KCT watch SDK's BluetoothLeDevice (com.kct.bluetooth.bean): a watch found by a
// scan, named by its Bluetooth device.
package com.kct.bluetooth.bean;

import android.bluetooth.BluetoothDevice;

public class BluetoothLeDevice {
    private final BluetoothDevice device;

    public BluetoothLeDevice(BluetoothDevice device) {
        this.device = device;
    }

    public String getName() {
        return device.getName();
    }
}
