/*
 * Both buttons dismiss the dialog before acting on the activity. OK calls
 * WelcomeActivity.navigateNext and cancel finishes the activity, which closes the app from the
 * splash.
 */
package app.onboard.listeners;

import com.tellatra.baoswatch.function.welcome.WelcomeActivity;
import com.tellatra.baoswatch.view.CommonDialog;

/**
 * The root warning's buttons: continue goes on from the splash, stop closes the app.
 */
public final class BottomClickListener implements CommonDialog.OnClickBottomListener {
    private final CommonDialog dialog;
    private final WelcomeActivity activity;

    public BottomClickListener(CommonDialog dialog, WelcomeActivity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onOkClick() {
        dialog.dismiss();
        activity.navigateNext();
    }

    @Override
    public void onCancelClick() {
        dialog.dismiss();
        activity.finish();
    }
}
