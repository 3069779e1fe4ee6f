package app.watch.core.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The stack of the app's open activities (BaseActivity adds and removes itself) and its services. */
public final class ActivityManager2 {
    private static final ActivityManager2 INSTANCE = new ActivityManager2();

    public final List<Activity> activities = new ArrayList<>();

    private ActivityManager2() {
    }

    public static ActivityManager2 getInstance() {
        return INSTANCE;
    }

    /** Finishes every open activity and empties the stack. */
    public void finishAll() {
        List<Activity> open = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Whether a service of the given class name runs in this app. */
    @SuppressWarnings("deprecation")
    public boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
