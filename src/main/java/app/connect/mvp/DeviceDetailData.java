/*
 * Wraps one scanned Bluetooth device as a list entry of item type 1, so a multi-type adapter can
 * tell it apart from other entries.
 */
package app.connect.mvp;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;

/** A device row under a DeviceTitleItem: one scanned watch. */
public class DeviceDetailData implements MultiItemEntity {
    public static final int TYPE = 1;

    public final BluetoothDeviceInfo device;

    public DeviceDetailData(BluetoothDeviceInfo device) {
        this.device = device;
    }

    @Override
    public int getItemType() {
        return TYPE;
    }
}
