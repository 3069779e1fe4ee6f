/*
 * Each click builds a fresh dialog from dialog_blood_pressure_input, so nothing typed in an
 * earlier entry carries over.
 */
package app.ecg.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.tellatra.baoswatch.function.ecg.CalibrationActivity;
import com.tellatra.pigLollipop.R;

/** Manual entry: a dialog with systolic and diastolic fields, saved by BloodPressureInputListener. */
public final class AccurateClickListener implements View.OnClickListener {
    public final CalibrationActivity activity;

    public AccurateClickListener(CalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Created before the view so that both button listeners can hold the dialog they close.
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        // Inflated without a parent because the dialog provides its own container once setView is
        // called.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_blood_pressure_input, null);
        EditText sbp = view.findViewById(R.id.et_sbp);
        EditText dbp = view.findViewById(R.id.et_dbp);
        view.findViewById(R.id.negtive).setOnClickListener(new DialogCloseListener(dialog));
        // The confirm listener gets both fields and the activity so it can read the values and
        // hand them to the calibration screen.
        view.findViewById(R.id.positive).setOnClickListener(new BloodPressureInputListener(dialog, sbp, dbp, activity));
        dialog.setView(view);
        dialog.show();
    }
}
