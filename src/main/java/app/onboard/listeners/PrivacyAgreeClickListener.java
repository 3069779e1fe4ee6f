/*
 * Handles agreeing to the privacy policy. It stores a policy version number, chosen by the app's
 * package name, under PP_VERSION. It then starts either the main screen or the user info setup
 * screen, which is also chosen by package name.
 */
package app.onboard.listeners;

import android.content.Intent;
import android.view.View;

import app.util.AppInfoHolder;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.welcome.InitUserInfoActivity;
import com.tellatra.baoswatch.function.welcome.PrivacyPolicyActivity;

public final class PrivacyAgreeClickListener implements View.OnClickListener {
    public final PrivacyPolicyActivity activity;

    public PrivacyAgreeClickListener(PrivacyPolicyActivity privacyPolicyActivity) {
        this.activity = privacyPolicyActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each version string is parsed to a float before it is stored.
        float version = Float.parseFloat("com.tellatra.baoswatch".equals(
                AppInfoHolder.instance.getPackageName(AppApplciation.Companion.getAppContext())) ? "20220716" : "20112016");
        PreferenceStore.Companion.put("PP_VERSION", version);
        // The package name is looked up again here. Only one package name leads to the user info
        // setup; every other name goes straight to the main screen.
        activity.startActivity(!"com.tellatra.pigLollipop".equals(
                AppInfoHolder.instance.getPackageName(AppApplciation.Companion.getAppContext()))
                ? new Intent(activity, MainActivity.class)
                : new Intent(activity, InitUserInfoActivity.class));
    }
}
