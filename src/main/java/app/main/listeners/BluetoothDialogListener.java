/*
 * Handles both buttons of a dialog held in a shared reference. Either button dismisses the dialog,
 * clears the activity's contacts-tip flag and calls showContactsSyncTip. OK then also opens the
 * system Bluetooth settings screen.
 */
package app.main.listeners;

import android.content.Intent;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.CommonDialog;

import kotlin.jvm.internal.Ref;

/**
 * 蓝牙提示对话框监听，确定时打开系统蓝牙设置
 */
public final class BluetoothDialogListener implements CommonDialog.OnClickBottomListener {
    /**
     * Both handlers dereference element, so the dialog must be stored here before any button is
     * pressed.
     */
    public final Ref.ObjectRef<CommonDialog> dialogRef;
    public final MainActivity activity;

    @Override
    public void onCancelClick() {
        this.dialogRef.element.dismiss();
        this.activity.isContactsTipShown = false;
        this.activity.showContactsSyncTip();
    }

    @Override
    public void onOkClick() {
        dialogRef.element.dismiss();
        activity.isContactsTipShown = false;
        activity.showContactsSyncTip();
        Intent intent = new Intent("android.settings.BLUETOOTH_SETTINGS");
        activity.startActivity(intent);
    }

    public BluetoothDialogListener(Ref.ObjectRef<CommonDialog> dialogRef, MainActivity activity) {
        this.dialogRef = dialogRef;
        this.activity = activity;
    }
}
