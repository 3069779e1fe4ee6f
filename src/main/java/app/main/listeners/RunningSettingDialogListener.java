/*
 * Dialog listener whose Cancel only dismisses and whose OK dismisses and then opens
 * RunningSettingActivity.
 */
package app.main.listeners;

import android.content.Intent;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.runningSetting.RunningSettingActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref;

/**
 * 跳转到跑步设置界面
 */
public final class RunningSettingDialogListener implements CommonDialog.OnClickBottomListener {
    /**
     * Read at click time, so the dialog must be stored in the reference before either button can
     * be pressed, or the null element throws.
     */
    public final Ref.ObjectRef<CommonDialog> dialogRef;
    public final MainActivity activity;


    public RunningSettingDialogListener(Ref.ObjectRef<CommonDialog> objectRef, MainActivity mainActivity) {
        this.dialogRef = objectRef;
        this.activity = mainActivity;
    }

    @Override
    public void onCancelClick() {
        this.dialogRef.element.dismiss();

    }

    @Override
    public void onOkClick() {
        this.dialogRef.element.dismiss();
        // 跳转
        Intent intent = new Intent(AppApplciation.Companion.getAppContext(), RunningSettingActivity.class);
        activity.startActivity(intent);
    }
}
