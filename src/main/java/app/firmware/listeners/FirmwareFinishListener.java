/*
 * Handles leaving the firmware update screen, using the enabled state of the check button to
 * decide whether leaving is allowed.
 */
package app.firmware.listeners;

import android.view.View;
import android.widget.Button;

import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.pigLollipop.R;

import app.ViewIds;

import kotlin.jvm.internal.Intrinsics;

public final class FirmwareFinishListener implements View.OnClickListener {
    public FirmwareFinishListener(FirmwareUpdateActivity fuContext) {
        this.activity = fuContext;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Button btn = activity.findViewById(ViewIds.bt_firmware_check);

        // While the button is disabled, the screen stays open and a firm_send_tip toast is shown
        // instead.
        if (btn.isEnabled()) {
            // When isUnfinished is set, MainActivity is started in a new task first, so closing
            // this screen lands there.
            if (activity.isUnfinished) {
                activity.navigateToNewTask(MainActivity.class);
            }
            activity.finish();
        } else {
            activity.showToastResource(R.string.firm_send_tip);
        }
    }

    public final FirmwareUpdateActivity activity;
}
