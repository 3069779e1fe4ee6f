/*
 * Sends the "firmware_request_timed_out" message through AppHelper on the default EventBus. It
 * holds no state and is shared through its single instance.
 */
package app.firmware.listeners;

import helper.AppHelper;
import org.greenrobot.eventbus.EventBus;

public final class TimeoutLogRunnable implements Runnable {
    public static final TimeoutLogRunnable instance = new TimeoutLogRunnable();

    @Override
    public final void run() {
        AppHelper.sendMessage("firmware_request_timed_out", EventBus.getDefault());
    }
}
