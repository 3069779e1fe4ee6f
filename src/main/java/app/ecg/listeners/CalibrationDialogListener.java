/*
 * Builds and shows a new blood-pressure grade dialog on each click. Its radio group goes to
 * GradeCheckedChangeListener, its negative button to DialogDismissListener and its positive button
 * to CalibrationConfirmListener. All three share the same calibration activity, and the two
 * buttons share the same dialog.
 */
package app.ecg.listeners;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;

import com.tellatra.baoswatch.function.ecg.CalibrationActivity;
import com.tellatra.pigLollipop.R;

import kotlin.jvm.internal.Intrinsics;

public final class CalibrationDialogListener implements View.OnClickListener {

    public CalibrationDialogListener(CalibrationActivity ca) {
        this.activity = ca;
    }

    @Override
    public final void onClick(View v) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        Intrinsics.checkNotNullExpressionValue(dialog, "builder.create()");
        // Inflated with no parent, since AlertDialog.setView attaches the view later.
        View view1 = LayoutInflater.from(activity).inflate(R.layout.dialog_caliration_grade, null);
        ((RadioGroup) view1.findViewById(R.id.rg_grade)).setOnCheckedChangeListener(new GradeCheckedChangeListener(activity));
        view1.findViewById(R.id.negtive).setOnClickListener(new DialogDismissListener(dialog));
        view1.findViewById(R.id.positive).setOnClickListener(new CalibrationConfirmListener(dialog, activity));
        dialog.setView(view1);
        dialog.show();
    }

    public final CalibrationActivity activity;
}
