/*
 * Handles one step per click. It first splits the activity's missingPermissions into runtime
 * permissions and four setting entries. Any runtime permissions are requested together and the
 * click ends there. Only when none remain does it act on the first setting entry in list order.
 * Later clicks, made against the refreshed list, take the next step.
 */
package watch.app.core.function.diagnostics;

import android.view.View;

import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The permissions row when something is missing: asks for the runtime permissions, else mends the
 * first missing setting (Bluetooth, notification access, location, battery optimisation). The
 * screen checks again when it comes back.
 */
public final class PermissionClickListener implements View.OnClickListener {

    public final DiagnosticsActivity activity;

    public PermissionClickListener(DiagnosticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        List<String> runtime = new ArrayList<>();
        // The list is read from the activity on each click, so it reflects whatever the activity
        // holds at that moment.
        for (String permission : activity.missingPermissions) {
            if (!isSetting(permission)) {
                runtime.add(permission);
            }
        }
        // For example, a list holding BLUETOOTH and one runtime permission requests only the
        // runtime one. Bluetooth waits for a later click.
        if (!runtime.isEmpty()) {
            activity.requestAppPermissions(runtime.toArray(new String[0]));
            return;
        }
        // List order decides, not case order: a list of REQUEST_IGNORE_BATTERY_OPTIMIZATIONS then
        // BLUETOOTH asks about battery optimisation first.
        for (String permission : activity.missingPermissions) {
            switch (permission) {
                case "android.permission.BLUETOOTH":
                    activity.requestBluetoothEnable();
                    return;
                case "android.permission.ACCESS_NOTIFICATION_POLICY":
                    activity.showNotificationDialog();
                    return;
                case "android.permission-group.LOCATION":
                    activity.showLocationPrompt();
                    return;
                case "android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS":
                    activity.requestIgnoreBatteryOptimization();
                    return;
                default:
            }
        }
    }

    /**
     * These four strings must match the switch labels exactly. A setting left out here would be
     * passed to requestAppPermissions, and one listed here without a matching case would never be
     * acted on.
     */
    private static boolean isSetting(String permission) {
        return permission.equals("android.permission.BLUETOOTH")
                || permission.equals("android.permission.ACCESS_NOTIFICATION_POLICY")
                || permission.equals("android.permission-group.LOCATION")
                || permission.equals("android.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
    }
}
