/*
 * Completion callback for a Task<Boolean> that writes a success or a failure line to the log,
 * based on isSuccessful alone.
 */
package app.main.listeners;

import app.util.AppLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.tellatra.baoswatch.function.main.MainActivity;

/**
 * 获取云端参数加载
 */
public final class FetchActivateListener implements OnCompleteListener<Boolean> {
    public final MainActivity activity;

    @Override
    public final void onComplete(Task<Boolean> task) {
        // A failed task is only logged here and nothing is retried.
        if (task.isSuccessful()) {
            AppLogger.Companion.info("fetchAndActivate  success");
        } else {
            AppLogger.Companion.info("fetchAndActivate  fail");
        }
    }

    public FetchActivateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
