package com.tellatra.baoswatch.function.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.IsConnectable;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.pigLollipop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.watch.core.util.system.AppHolder;
import io.realm.Realm;

/** A watch left in its update mode ("DfuTarg") is taken to the firmware update to finish it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {

    @Test
    public void tappingADfuTargetOpensTheUnfinishedUpdate() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:11:22:33:44:66");
        shadowOf(device).setName("DfuTarg");
        ScanResult scan = new ScanResult(RxBleClient.create(activity).getBleDevice(device.getAddress()), -50, 0L,
                ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, null, IsConnectable.CONNECTABLE);
        activity.deviceList.add(new BluetoothDeviceInfo(scan, "DfuTarg", "DEVICE_OPLAYER"));
        activity.mDeviceAdapter.notifyDataSetChanged();
        RecyclerView list = activity.findViewById(R.id.rv_devices);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();

        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IsUnfinished", false));
    }
}
