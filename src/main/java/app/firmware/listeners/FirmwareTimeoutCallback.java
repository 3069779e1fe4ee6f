/*
 * A delayed task that hands the timeout notice to the UI thread, but only if the firmware screen
 * is still alive.
 */
package app.firmware.listeners;

import app.util.DelayedExecutor;

import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import kotlin.jvm.internal.Intrinsics;

public final class FirmwareTimeoutCallback implements DelayedExecutor.DelayedTask {
    public FirmwareTimeoutCallback(FirmwareUpdateActivity fuContext) {
        this.activity = fuContext;
    }

    @Override
    public final void run() {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Skipped once the activity is finishing, so a late timer sends no message for a screen
        // that is closing.
        if (!activity.isFinishing())
            activity.runOnUiThread(TimeoutLogRunnable.instance);
    }

    public final FirmwareUpdateActivity activity;
}
