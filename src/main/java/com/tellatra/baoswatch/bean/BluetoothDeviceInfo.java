package com.tellatra.baoswatch.bean;

import com.polidea.rxandroidble2.scan.ScanResult;

/** A watch found by the scan, with the name and the device type ("DEVICE_UNKNOWN" when not a known watch). */
public class BluetoothDeviceInfo {
    private final ScanResult scanResult;
    private final String deviceName;
    private final String deviceType;

    public BluetoothDeviceInfo(ScanResult scanResult, String deviceName, String deviceType) {
        this.scanResult = scanResult;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
    }

    public ScanResult getScanResult() { return scanResult; }
    public String getDeviceName() { return deviceName; }
    public String getDeviceType() { return deviceType; }
    /** The KCT SDK's record of the device, for watches that SDK found (none from the RxAndroidBle scan). */
    private com.kct.bluetooth.bean.BluetoothLeDevice bluetoothLeDevice;
    public com.kct.bluetooth.bean.BluetoothLeDevice getBluetoothLeDevice() { return bluetoothLeDevice; }
}
