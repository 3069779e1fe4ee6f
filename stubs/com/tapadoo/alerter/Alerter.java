// Stand-in for Alerter (com.tapadoo.alerter.Alerter): builds an Alert for an Activity and shows it on
// the window's decor view, taking away any Alert shown there before.
package com.tapadoo.alerter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class Alerter {

    private final Activity activity;
    private final Alert alert;

    private Alerter(Activity activity) {
        this.activity = activity;
        this.alert = new Alert(activity);
    }

    public static Alerter create(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decorView.getChildCount(); i++) {
            View child = decorView.getChildAt(i);
            if (child instanceof Alert) ((Alert) child).hide();
        }
        return new Alerter(activity);
    }

    public Alert getAlert() {
        return alert;
    }

    public Alert show() {
        activity.runOnUiThread(() -> ((ViewGroup) activity.getWindow().getDecorView()).addView(alert));
        return alert;
    }
}
