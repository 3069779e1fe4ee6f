package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread after a delay; cancel() drops the ones still waiting.
 */
public class DelayedExecutor {

    public interface DelayedTask {
        void run();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void delay(long delayMillis, DelayedTask task) {
        handler.postDelayed(task::run, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }
}
