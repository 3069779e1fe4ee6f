/*
 * Maps each of five grade radio buttons to a fixed systolic and diastolic pair and writes it into
 * the calibration activity. CalibrationConfirmListener saves those values later.
 */
package app.ecg.listeners;

import android.widget.RadioGroup;

import com.tellatra.baoswatch.function.ecg.CalibrationActivity;
import com.tellatra.pigLollipop.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 血压单选框监听
 */
public final class GradeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public GradeCheckedChangeListener(CalibrationActivity ca) {
        this.activity = ca;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkId) {
        Intrinsics.checkNotNullParameter(activity, "this$0");

        int sbp = 0;
        int dbp = 0;
        // Values rise with the grade: grade 1 gives 90/70 and grade 5 gives 140/100, while grades
        // 2 and 3 share a diastolic value of 80.
        switch (checkId) {
            case R.id.rbtn_grade1: {
                sbp = 90;
                dbp = 70;
                break;
            }
            case R.id.rbtn_grade2: {
                sbp = 100;
                dbp = 80;
                break;
            }
            case R.id.rbtn_grade3: {
                sbp = 120;
                dbp = 80;
                break;
            }
            case R.id.rbtn_grade4: {
                sbp = 130;
                dbp = 90;
                break;
            }
            case R.id.rbtn_grade5: {
                sbp = 140;
                dbp = 100;
                break;
            }
            default:
                // Any other id, including -1, which RadioGroup sends when the selection is
                // cleared, leaves the activity's earlier values unchanged.
                return;
        }
        activity.systolic = sbp;
        activity.diastolic = dbp;
    }

    public final CalibrationActivity activity;
}
