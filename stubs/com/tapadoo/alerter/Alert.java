// Stand-in for Alerter (com.tapadoo.alerter.Alert): the banner at the top of the window with an icon,
// a text and an optional progress bar; it goes after its duration, or on a tap when dismissable.
package com.tapadoo.alerter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.alert.dismiss.AlertRemover;

public class Alert extends FrameLayout implements View.OnClickListener {

    private static final long DISPLAY_TIME_IN_MILLIS = 3000;

    private final LinearLayout llAlertBackground;
    private final ImageView ivIcon;
    private final TextView tvText;
    private final ProgressBar pbProgress;
    private OnHideAlertListener onHideListener;
    private boolean dismissable = true;
    private boolean hiding;

    public Alert(Context context) {
        super(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        llAlertBackground = new LinearLayout(context);
        llAlertBackground.setGravity(Gravity.CENTER_VERTICAL);
        llAlertBackground.setPadding(padding, padding * 2, padding, padding);
        ivIcon = new ImageView(context);
        tvText = new TextView(context);
        tvText.setTextColor(0xFFFFFFFF);
        tvText.setPadding(padding, 0, padding, 0);
        pbProgress = new ProgressBar(context);
        pbProgress.setVisibility(GONE);
        llAlertBackground.addView(ivIcon);
        llAlertBackground.addView(tvText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        llAlertBackground.addView(pbProgress);
        addView(llAlertBackground, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        llAlertBackground.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delay is always 3 seconds from attaching, with no slide-in. Alerter's Alert animates
        // in and lets the duration be changed or made infinite.
        postDelayed(this::hide, DISPLAY_TIME_IN_MILLIS);
    }

    @Override
    public void onClick(View v) {
        if (dismissable) hide();
    }

    /** Takes the alert off its parent (AlertRemover), once. */
    public void hide() {
        // This stub removes the alert with no exit animation; Alerter's Alert plays one before it
        // leaves.
        if (hiding) return;
        hiding = true;
        post(new AlertRemover(this));
    }

    public void setEnableProgress(boolean enableProgress) {
        pbProgress.setVisibility(enableProgress ? VISIBLE : GONE);
    }

    public void setIcon(int iconId) {
        ivIcon.setImageResource(iconId);
    }

    public void setAlertBackgroundColor(int color) {
        llAlertBackground.setBackgroundColor(color);
    }

    public void setText(CharSequence text) {
        tvText.setText(text);
    }

    public boolean isDismissable() {
        return dismissable;
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    public OnHideAlertListener getOnHideListener() {
        return onHideListener;
    }

    public void setOnHideListener(OnHideAlertListener listener) {
        this.onHideListener = listener;
    }
}
