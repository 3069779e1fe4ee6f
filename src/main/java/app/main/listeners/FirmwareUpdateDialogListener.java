/*
 * Handles the firmware-update prompt. OK opens FirmwareUpdateActivity and posts the version bean
 * as a sticky event, which EventBus keeps for subscribers that register later. Both buttons
 * dismiss the activity's firmwareDialog and clear that field.
 */
package app.main.listeners;

import app.watch.core.event.BusEvent;

import com.tellatra.baoswatch.bean.FirmVersionBean;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 固件升级监听器
 */
public final class FirmwareUpdateDialogListener implements CommonDialog.OnClickBottomListener {
    public final MainActivity activity;
    public final FirmVersionBean bean;

    @Override
    public void onCancelClick() {
        CommonDialog commonDialog = this.activity.firmwareDialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        // The null check makes a repeated or late click harmless, and the field always ends up
        // null.
        this.activity.firmwareDialog = null;
    }

    @Override
    public void onOkClick() {
        activity.navigateTo(FirmwareUpdateActivity.class);
        // The sticky post happens after navigation has been requested, so a subscriber registering
        // afterwards still receives it.
        EventBus.getDefault().postSticky(new BusEvent("FIRMWARE_NEW_VERSION_AVAILABLE_DATA", this.bean));
        CommonDialog commonDialog = this.activity.firmwareDialog;
        if (commonDialog != null) {
            commonDialog.dismiss();
        }
        this.activity.firmwareDialog = null;
    }

    public FirmwareUpdateDialogListener(MainActivity mainActivity, FirmVersionBean firmVersionBean) {
        this.activity = mainActivity;
        this.bean = firmVersionBean;
    }
}
