/*
 * Does the same work as the refresh button when the user pulls the device list down. The indicator
 * is closed after a 2000 ms delay, the old devices are cleared from list and adapter, and a new
 * scan starts.
 */
package app.connect;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class DeviceRefreshListener implements OnRefreshListener {

    public final ConnectActivity activity;

    public DeviceRefreshListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshLayout layout) {
        ((SmartRefreshLayout) layout).finishRefresh(2000);
        // Clearing and notifying before scanDevices keeps old devices from sitting beside freshly
        // found ones.
        this.activity.deviceList.clear();

        this.activity.mDeviceAdapter.notifyDataSetChanged();

        this.activity.scanDevices(1);

    }
}
