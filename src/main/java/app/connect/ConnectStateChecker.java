/*
 * Runs a decision when the connect screen checks the watch state. It branches on the device type
 * reported by DeviceManager. For type DEVICE_2503 it shows a success prompt at most once at a
 * time, guarded by the activity's protocolExecuting and canShowDialog flags. For any other type it
 * closes every tracked activity and opens MainActivity in a new task.
 */
package app.connect;

import app.watch.bridge.DeviceManager;
import app.watch.core.common.ActivityManager2;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.CommonDialog;
import com.tellatra.pigLollipop.R;

import kotlin.jvm.internal.Intrinsics;

import app.dialog.DialogHelper;

public final class ConnectStateChecker implements Runnable {

    public final ConnectActivity activity;

    public ConnectStateChecker(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ConnectActivity connectActivity = this.activity;

        boolean isDevice2503 = Intrinsics.areEqual(DeviceManager.Companion.getInstance().getDeviceInfo().getDeviceType(), "DEVICE_2503");

        if (isDevice2503) {
            boolean isProtocolExecuting = connectActivity.protocolExecuting;
            // The prompt appears only when no protocol is executing and no earlier prompt is still
            // open; ConnectDialogListener sets canShowDialog back to true.
            boolean flag = !isProtocolExecuting && connectActivity.canShowDialog;
            if (flag) {
                // Cleared before the dialog is built, so a repeated run of this check cannot stack
                // a second dialog on the first.
                connectActivity.canShowDialog = false;
                String title = connectActivity.getString(R.string.device_state_success);
                String message = connectActivity.getString(R.string.setting_connect_prompt8);

                CommonDialog dialog = DialogHelper.createCommonDialog(connectActivity, this.activity, title, message);
                dialog.setOnClickBottomListener(new ConnectDialogListener(connectActivity, dialog)).show();
            }
        } else {
            // Finishing every tracked activity before navigating leaves MainActivity as the only
            // screen, so back does not return to the connect flow.
            ActivityManager2.getInstance().finishAll();
            Class toActivity = MainActivity.class;
            connectActivity.navigateToNewTask(toActivity);
        }
    }
}
