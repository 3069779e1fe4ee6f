/*
 * Copies a dialog checkbox's state into a shared BooleanRef and recolours the dialog's positive
 * button to show whether it is enabled.
 */
package app.main.listeners;

import androidx.core.content.ContextCompat;

import app.util.AppLogger;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.view.CommonDialog;
import com.tellatra.pigLollipop.R;

import kotlin.jvm.internal.Ref;

/**
 * 复选框状态变化监听
 */
public final class CheckBoxToggleListener implements CommonDialog.OnCheckBoxListener {
    public final Ref.BooleanRef enabledRef;
    public final CommonDialog dialog;

    @Override
    public void onCheckBoxEnable(boolean element) {
        AppLogger.Companion.info("onCheckBoxEnable " + element);
        // Stored so code holding the same ref can read the current checked state when the positive
        // button is pressed.
        this.enabledRef.element = element;
        CommonDialog dialog = this.dialog;
        // Checked gives white text and unchecked gives gray, with both colours resolved against
        // the application context.
        dialog.setPositiveTextColor(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), element ? R.color.white_date_text_color : R.color.gray_date_text_color));
    }

    public CheckBoxToggleListener(Ref.BooleanRef booleanRef, CommonDialog commonDialog) {
        this.enabledRef = booleanRef;
        this.dialog = commonDialog;
    }
}
