/*
 * Edits two temperature alert limits that PreferenceStore keeps as strings. initViews shows the
 * stored values or their defaults, and the save button checks that both parse as floats before
 * writing them back and closing. The high field is read from and written to "low_temperature", and
 * the low field to "higt_temperature".
 */
package com.tellatra.baoswatch.function.tempAlarmSetting;

import android.view.View;
import android.widget.EditText;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.pigLollipop.R;

/**
 * The temperature alert limits, as the main screen's alert dialogs read them: the high alert shows
 * "low_temperature" (38.5 by default), the low alert "higt_temperature" (34.0).
 */
public final class TempAlarmSettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_alarm_setting;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.l_temp_alarm), true);
        ((EditText) findViewById(R.id.et_high_temp)).setText(PreferenceStore.Companion.getString("low_temperature", "38.5"));
        ((EditText) findViewById(R.id.et_low_temp)).setText(PreferenceStore.Companion.getString("higt_temperature", "34.0"));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        findViewById(R.id.bt_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Trimming stores " 37.5 " as "37.5".
        String high = ((EditText) findViewById(R.id.et_high_temp)).getText().toString().trim();
        String low = ((EditText) findViewById(R.id.et_low_temp)).getText().toString().trim();
        // Only parseability is checked; the parsed values are discarded and the trimmed text is
        // stored as typed. There is no range check and no check that high exceeds low, so 36 and
        // 39 are accepted in either field.
        try {
            Float.parseFloat(high);
            Float.parseFloat(low);
        } catch (NumberFormatException e) {
            // On a bad number neither key is written and the screen stays open.
            showToastResource(R.string.invalid_number);
            return;
        }
        PreferenceStore.Companion.putString("low_temperature", high);
        PreferenceStore.Companion.putString("higt_temperature", low);
        finish();
    }
}
