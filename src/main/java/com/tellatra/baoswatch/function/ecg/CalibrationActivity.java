/*
 * Shows an ECG calibration screen. initViews attaches listener objects to the two buttons, sets
 * the toolbar title and then fills two text views from the user's stored blood pressure. The other
 * lifecycle hooks do nothing.
 */
package com.tellatra.baoswatch.function.ecg;

import android.view.View;
import android.widget.Button;

import app.ViewIds;
import app.watch.bridge.DeviceManager;
import app.ecg.listeners.AccurateClickListener;
import app.ecg.listeners.CalibrationDialogListener;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.pigLollipop.R;

import java.util.List;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class CalibrationActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_calibration;
    }

    @Override
    public void initViews() {
        ((Button) findViewById(ViewIds.btn_accurate)).setOnClickListener(new AccurateClickListener(this));
        ((Button) findViewById(ViewIds.btn_grade)).setOnClickListener(new CalibrationDialogListener(this));
        String title = getString(R.string.ecg_calibration);
        // Kotlin null check: it throws if the resource lookup returned null, before the title
        // reaches setupToolbar.
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.ecg_calibration)");
        setupToolbar(title, true);
        // This relies on the userInfo field, which is set during construction and so is always
        // ready before initViews runs.
        showBloodPressure();
    }

    @Override
    public void initListeners() {}

    @Override
    public void initData() {}

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

    public final void showBloodPressure() {
        String bloodPressure = userInfo.getBloodPressure();
        // stored as "low/high"
        List bloodPs = bloodPressure == null ? null : StringsKt.split(bloodPressure, new String[]{"/"}, false, 0);
        if (bloodPs != null) {
            ThemeTextView highView = (ThemeTextView) findViewById(ViewIds.tv_hight);
            // Part 0 goes to the tv_hight view and part 1 to tv_low. At least two parts are
            // needed, because a value with no slash makes get(1) throw IndexOutOfBoundsException.
            highView.setText(getString(R.string.jiaozhun_par1) + ": " + (String) bloodPs.get(0));
            ThemeTextView lowView = (ThemeTextView) findViewById(ViewIds.tv_low);
            lowView.setText(getString(R.string.jiaozhun_par2) + ": " + (String) bloodPs.get(1));
        }
    }

    public int systolic;
    public int diastolic;

    /**
     * Read once from the DeviceManager singleton when the activity object is created.
     */
    public final UserInfo userInfo = DeviceManager.Companion.getInstance().getUserInfo();

}
