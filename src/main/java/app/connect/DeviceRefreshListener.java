package app.connect;

import androidx.recyclerview.widget.RecyclerView;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Pull-to-refresh rescan. The layout must be a SmartRefreshLayout, or the cast throws.
 */
public final class DeviceRefreshListener implements b.v.a.b.d.e.f {

    public final ConnectActivity activity;

    public DeviceRefreshListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(b.v.a.b.d.b.f layout) {
        ((SmartRefreshLayout) layout).l(2000);
        // Clearing before scanDevices keeps devices from the previous scan off the list.
        this.activity.deviceList.clear();

        RecyclerView.Adapter temp = this.activity.mDeviceAdapter;

        temp.notifyDataSetChanged();

        this.activity.scanDevices(1);

    }
}
