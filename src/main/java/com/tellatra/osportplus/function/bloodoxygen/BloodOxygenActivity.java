package com.tellatra.osportplus.function.bloodoxygen;

import android.view.View;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.pigLollipop.R;

/**
 * Blood oxygen details, opened from the blood oxygen card: a titled screen that goes back.
 */
public final class BloodOxygenActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_titled;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.j37_blood_oxygen), true);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View view) {
    }
}
