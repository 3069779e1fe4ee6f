package watch.app.core.function.diagnostics;

import android.view.View;

import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import org.greenrobot.eventbus.EventBus;

import app.watch.core.event.BusEvent;

/** The firmware row when a new version is out: opens the update screen with the check's answer. */
public final class FirmwareClickListener implements View.OnClickListener {

    public final DiagnosticsActivity activity;
    public final BusEvent event;

    public FirmwareClickListener(DiagnosticsActivity activity, BusEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        activity.navigateTo(FirmwareUpdateActivity.class);
        EventBus.getDefault().postSticky(new BusEvent("FIRMWARE_NEW_VERSION_AVAILABLE_DATA", event.data));
    }
}
