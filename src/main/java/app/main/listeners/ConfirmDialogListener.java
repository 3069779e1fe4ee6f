package app.main.listeners;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref;

/**
 * Confirm dialog whose OK button asks the activity to request exemption from battery optimization
 * and then dismisses, while Cancel only dismisses. Both handlers read the dialog from a shared
 * reference at click time, so it must be set before either button can be pressed.
 */
public final class ConfirmDialogListener implements CommonDialog.OnClickBottomListener {
    public final Ref.ObjectRef<CommonDialog> dialogRef;
    public final MainActivity activity;

    public ConfirmDialogListener(Ref.ObjectRef<CommonDialog> objectRef, MainActivity mainActivity) {
        this.dialogRef = objectRef;
        this.activity = mainActivity;
    }

    @Override
    public void onCancelClick() {
        this.dialogRef.element.dismiss();
    }

    /**
     * requestIgnoreBatteryOptimization runs before dismissal; if it throws, the dialog stays open.
     */
    @Override
    public void onOkClick() {
        activity.requestIgnoreBatteryOptimization();
        this.dialogRef.element.dismiss();
    }
}
