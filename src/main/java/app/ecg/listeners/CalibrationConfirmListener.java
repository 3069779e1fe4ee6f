/*
 * Saves the blood-pressure grade chosen in the calibration dialog. It closes the dialog, writes
 * the activity's systolic and diastolic values into its user info as one string, logs both, saves
 * the user info through DeviceManager and refreshes the activity's display. It works with
 * GradeCheckedChangeListener, which sets those two fields as the radio selection changes.
 */
package app.ecg.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.util.AppLogger;
import app.watch.bridge.DeviceManager;

import com.tellatra.baoswatch.function.ecg.CalibrationActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog 点击确定
 */
public final class CalibrationConfirmListener implements View.OnClickListener {

    public CalibrationConfirmListener(AlertDialog dialog, CalibrationActivity calibrationActivity) {
        this.dialog = dialog;
        this.activity = calibrationActivity;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // Saves whatever systolic and diastolic hold when pressed; if no grade was picked in this
        // dialog, earlier values are sent unchanged.
        dialog.dismiss();
        activity.userInfo.setBloodPressure(activity.systolic + "/" + activity.diastolic);
        AppLogger.Companion.info("sbp " + activity.systolic + " dbp" + activity.diastolic);
        // Logs the whole user info object through its toString, after the new blood-pressure
        // string has been set.
        AppLogger.Companion.info("user " + activity.userInfo + ' ');
        DeviceManager.Companion.getInstance().saveUserInfo(activity.userInfo);
        activity.showBloodPressure();
    }

    public final AlertDialog dialog;

    public final CalibrationActivity activity;
}
