/*
 * Handles the confirm click of a manual blood-pressure dialog. It closes the dialog and checks
 * that both the systolic and diastolic fields hold text. It then writes the parsed numbers into
 * the calibration activity and stores them on its user info as one "systolic/diastolic" string.
 * Finally it saves that user info through DeviceManager and asks the activity to show the blood
 * pressure.
 */
package app.ecg.listeners;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import app.watch.bridge.DeviceManager;

import com.tellatra.baoswatch.function.ecg.CalibrationActivity;
import com.tellatra.pigLollipop.R;

import kotlin.jvm.internal.Intrinsics;

public final class BloodPressureInputListener implements View.OnClickListener {

    public BloodPressureInputListener(AlertDialog dialog,
                                      EditText sbp,
                                      EditText dbp,
                                      CalibrationActivity calibrationActivity) {
        this.dialog = dialog;
        this.sbpInput = sbp;
        this.dbpInput = dbp;
        this.activity = calibrationActivity;
    }


    @Override
    public final void onClick(View v) {
        AppCompatDialog dialog = this.dialog;
        EditText sbpInput = this.sbpInput;
        EditText dbpInput = this.dbpInput;
        CalibrationActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Intrinsics.checkNotNullParameter(sbpInput, "$et_sbp");
        Intrinsics.checkNotNullParameter(dbpInput, "$et_dbp");
        Intrinsics.checkNotNullParameter(activity, "this$0");
        // The dialog is dismissed before validation, so an empty field closes it and only shows a
        // toast; the user has to open the dialog again to retry.
        dialog.dismiss();
        // both fields must be filled in
        if (!(sbpInput.getText() != null && sbpInput.getText().length() != 0) ||
                !(dbpInput.getText() != null && dbpInput.getText().length() != 0)) {
            activity.showToastResource(R.string.cant_null);
            return;
        }
        // Both activity fields are set before the string is built, because the string is assembled
        // from those fields.
        activity.systolic = Integer.parseInt(sbpInput.getText().toString());
        activity.diastolic = Integer.parseInt(dbpInput.getText().toString());
        // Entering 120 and 80 stores the text "120/80" on the user info.
        activity.userInfo.setBloodPressure(activity.systolic + "/" + activity.diastolic);
        DeviceManager.Companion.getInstance().saveUserInfo(activity.userInfo);
        activity.showBloodPressure();
    }

    public final AlertDialog dialog;

    public final EditText sbpInput;

    public final EditText dbpInput;

    public final CalibrationActivity activity;
}
