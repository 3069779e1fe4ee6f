/*
 * Shows the target temperature compensation value and lets the user edit and save it through
 * listener objects. The value is read from the device_contacttotal_target preference once, when
 * the activity object is created. It is displayed in Celsius, or, when CURR_UNIT_TEMP is 1,
 * converted to Fahrenheit and rounded to one decimal. updateTemperatureText repeats that display
 * so the text can follow later changes to targetTemperature.
 */
package com.tellatra.baoswatch.function.tempCompensation;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;

import app.tempcompensation.listeners.TargetBackClickListener;
import app.tempcompensation.listeners.TargetSaveClickListener;
import app.tempcompensation.listeners.TargetTemperatureTextClickListener;
import app.ViewIds;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.baoswatch.view.them.ToolbarTextView;
import com.tellatra.pigLollipop.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class TargetTemperatureActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    /**
     * Read at construction and 0 when unset, this holds the Celsius figure. Code that changes it
     * must update this field before calling updateTemperatureText.
     */
    public float targetTemperature = PreferenceStore.Companion.getFloat("device_contacttotal_target", 0.0F);

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_compensation_target;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initViews() {
        ((ImageView) findViewById(ViewIds.iv_back)).setOnClickListener(new TargetBackClickListener(this));

        ((ToolbarTextView) findViewById(ViewIds.toolbar_title)).setText(
                AppApplciation.Companion.getAppContext().getResources().getString(R.string.target_temperature_compensation));
        ((ThemeTextView) findViewById(ViewIds.iv_temperature_compensation)).setOnClickListener(new TargetTemperatureTextClickListener(this));

        int curUnitTemp = PreferenceStore.Companion.getInt("CURR_UNIT_TEMP", DEFAULT_MODE);
        // Example: 36.6 becomes 97.88, which formats to "97.9" and shows as 97.9℉.
        if (curUnitTemp == 1) {
            // Celsius to Fahrenheit, rounded to one decimal place
            float value = targetTemperature * 1.8F + 32;
            DecimalFormat format = new DecimalFormat("0.0");
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            // Forcing '.' keeps the formatted text parseable by Float.parseFloat in locales that
            // use a comma as the decimal separator.
            symbols.setDecimalSeparator('.');
            format.setDecimalFormatSymbols(symbols);
            // If parsing fails, the unrounded value is shown and the error is logged.
            try {
                value = Float.parseFloat(format.format(Float.valueOf(value)));
            } catch (Exception e) {
                AppLogger.Companion.log("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 " + e);
            }
            ((ThemeTextView) findViewById(ViewIds.iv_temperature_compensation)).setText(value + "\u2109");
        } else {
            ((ThemeTextView) findViewById(ViewIds.iv_temperature_compensation)).setText(targetTemperature + "\u2103");
        }


        ((ThemeTextView) findViewById(ViewIds.tv_save)).setOnClickListener(new TargetSaveClickListener(this));
    }

    /**
     * Displays targetTemperature as stored, or in Fahrenheit rounded to one decimal when
     * CURR_UNIT_TEMP is 1.
     */
    public final void updateTemperatureText() {
        float value = targetTemperature;
        int curUnitTemp = PreferenceStore.Companion.getInt("CURR_UNIT_TEMP", 0);
        // Rounds by scaling: 37.0 gives 98.6, times 10 rounds to 986, and dividing by 10F gives
        // 98.6.
        if (curUnitTemp == 1) {
            ((ThemeTextView) findViewById(ViewIds.iv_temperature_compensation)).setText(Math.round((value * 1.8F + 32) * 10) / 10F + "\u2109");
        } else {
            ((ThemeTextView) findViewById(ViewIds.iv_temperature_compensation)).setText(value + "\u2103");
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    /**
     * Empty because clicks are handled by the listener objects set in initViews.
     */
    @Override
    public void onClick(View v) {

    }
}
