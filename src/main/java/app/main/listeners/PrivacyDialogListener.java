/*
 * Drives the privacy-policy dialog. Cancel opens a WebViewActivity on the policy page. OK counts
 * only while the shared checkbox ref is true, and then it records the policy version in
 * preferences and dismisses the dialog.
 */
package app.main.listeners;

import android.app.Activity;
import android.content.Intent;

import app.watch.core.config.AppConfig;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.web.WebViewActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref;

/**
 * 隐私对话框监听器
 */
public final class PrivacyDialogListener implements CommonDialog.OnClickBottomListener {
    public final MainActivity activity;
    public final Ref.BooleanRef enabledRef;
    public final CommonDialog dialog;

    @Override
    public void onCancelClick() {
        AppLogger.Companion.info("\u8df3\u8f6c\u5230\u7f51\u9875");
        Activity activity2 = this.activity;
        // The intent is built on the application context but started from the activity, so the
        // launch needs no new-task flag.
        Intent intent = new Intent(AppApplciation.Companion.getAppContext(), WebViewActivity.class);
        String key = AppConfig.KEY_ACTION_URL;
        AppApplciation.Companion.getRemoteConfig().activate();
        // The page address comes from the remote config key privacypolicy_url and is passed under
        // KEY_ACTION_URL.
        String url = AppApplciation.Companion.getRemoteConfig().getString("privacypolicy_url");
        intent.putExtra(key, url);
        activity2.startActivity(intent);
    }

    @Override
    public void onOkClick() {
        // While the box is unchecked, the tap does nothing and the dialog stays open.
        if (this.enabledRef.element) {
            // The value is written before dismissal, and only on this checked path.
            PreferenceStore.Companion.putFloat("PP_VERSION", 2.0112016E7f);
            this.dialog.dismiss();
        }
    }

    public PrivacyDialogListener(MainActivity mainActivity, Ref.BooleanRef booleanRef, float f, CommonDialog commonDialog) {
        this.activity = mainActivity;
        this.enabledRef = booleanRef;
        this.dialog = commonDialog;
    }
}
