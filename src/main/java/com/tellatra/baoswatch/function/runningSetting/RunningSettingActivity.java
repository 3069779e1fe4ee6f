package com.tellatra.baoswatch.function.runningSetting;

import android.view.View;
import android.widget.TextView;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.pigLollipop.R;

import helper.AppHelper;

/**
 * How to keep the app running in the background: the settings path ("General > Running in the
 * background") and a button that asks to ignore battery optimisation.
 */
public final class RunningSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_running_setting;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.settings_stability), true);
        StringBuilder path = new StringBuilder();
        AppHelper.appendRunningChars(path, '\u300c', this, R.string.app_name, '\u300d');
        path.append(' ');
        AppHelper.appendRunningSetting(this, R.string.settings_general, path, '>', R.string.settings_stability);
        ((TextView) findViewById(R.id.tv_running_path)).setText(path);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        findViewById(R.id.bt_running_setting).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        requestIgnoreBatteryOptimization();
    }
}
