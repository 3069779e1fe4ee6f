/*
 * Completion callback for a Play services Task that logs one line saying whether the task
 * succeeded. It reads no result value from the task.
 */
package app.onboard.listeners;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.welcome.InitUserInfoActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class InitUserInfoFetchListener implements OnCompleteListener {
    public final InitUserInfoActivity activity;

    public InitUserInfoFetchListener(InitUserInfoActivity initUserInfoActivity) {
        this.activity = initUserInfoActivity;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        // A failed task and a cancelled one both take the failure branch, since isSuccessful is
        // false for either.
        if (task.isSuccessful()) {
            AppLogger.Companion.log("fetchAndActivate  success");
        } else {
            AppLogger.Companion.log("fetchAndActivate  fail");
        }
    }
}
