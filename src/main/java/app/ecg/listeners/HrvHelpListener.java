/*
 * Opens WebViewActivity from the HRV screen on click, using a plain intent with no extras. Apart
 * from the source activity type, it works the same as EcgDetailsHelpListener.
 */
package app.ecg.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.ecg.HrvActivity;
import com.tellatra.baoswatch.function.web.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

// HRV
public final class HrvHelpListener implements View.OnClickListener {
    public HrvHelpListener(HrvActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.startActivity(new Intent(activity, WebViewActivity.class));
    }

    public final HrvActivity activity;
}
