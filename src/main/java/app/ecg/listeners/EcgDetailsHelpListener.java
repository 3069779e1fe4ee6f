/*
 * Opens WebViewActivity from the ECG details screen when the view is clicked, using a plain intent
 * with no extras.
 */
package app.ecg.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.ecg.EcgDetailsActivity;
import com.tellatra.baoswatch.function.web.WebViewActivity;

import kotlin.jvm.internal.Intrinsics;

public final class EcgDetailsHelpListener implements View.OnClickListener {
    public EcgDetailsHelpListener(EcgDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The activity is upcast to Activity only to call startActivity; it is the same object as
        // the stored EcgDetailsActivity.
        Activity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.startActivity(new Intent(activity, WebViewActivity.class));
    }

    public final EcgDetailsActivity activity;
}
