/*
 * Restarts device discovery when the connect screen's refresh control is clicked. It schedules the
 * pull-to-refresh indicator to close after 2000 ms, empties the device list and its adapter, and
 * then scans again.
 */
package app.connect;

import android.view.View;

import app.ViewIds;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DeviceRefreshClickListener implements View.OnClickListener {

    public final ConnectActivity activity;

    public DeviceRefreshClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ConnectActivity connectActivity = this.activity;

        View refreshView = connectActivity.findViewById(ViewIds.srl_device);

        ((SmartRefreshLayout) refreshView).finishRefresh(2000);

        // The list is cleared and the adapter notified before scanning, so rows from the last scan
        // vanish instead of mixing with new results.
        this.activity.deviceList.clear();

        this.activity.mDeviceAdapter.notifyDataSetChanged();
        this.activity.scanDevices(1);

    }
}
