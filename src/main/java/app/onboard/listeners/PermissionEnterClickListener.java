/*
 * Click handler on the permission screen that asks the permission activity to launch the main
 * activity. How the launch is done, and whether the permission screen closes, is up to
 * launchActivity.
 */
package app.onboard.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.welcome.PermissionActivity;

public final class PermissionEnterClickListener implements View.OnClickListener {
    public final PermissionActivity activity;

    public PermissionEnterClickListener(PermissionActivity permissionActivity) {
        this.activity = permissionActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.activity.launchActivity(MainActivity.class);
    }
}
