package com.tellatra.baoswatch.function.alarm;

import android.view.View;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.main.remind.RemindFragment;
import com.tellatra.pigLollipop.R;

/**
 * The alarms and reminders screen: it hosts RemindFragment (the list, its add button and the
 * AddRemindActivity it opens).
 */
public final class AlarmActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.l_alarm), true);
        if (getSupportFragmentManager().findFragmentById(R.id.fl_alarm) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_alarm, new RemindFragment()).commitNow();
        }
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
