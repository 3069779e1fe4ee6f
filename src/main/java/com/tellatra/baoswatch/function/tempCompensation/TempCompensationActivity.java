/*
 * Screen for turning temperature compensation on or off, showing its target, and pushing the
 * resulting offset to the watch. initViews reads the temp_compensation switch and the target from
 * preferences, shows the target row only when the switch is on, and registers for bus events that
 * onDestroy unregisters. When a target_temperature event arrives, onGetEvent refreshes the target
 * text. If today's records for the device hold a reading, it then sends the difference between the
 * target and the newest reading to the watch as a sign, whole degrees and tenths.
 */
package com.tellatra.baoswatch.function.tempCompensation;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.tempcompensation.listeners.CompensationBackClickListener;
import app.tempcompensation.listeners.CompensationSwitchListener;
import app.tempcompensation.listeners.CompensationTargetClickListener;
import app.ViewIds;
import app.watch.common.device.WatchSender;
import app.watch.core.event.BusEvent;
import app.watch.bridge.ConnectionManager;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.baoswatch.view.them.ToolbarTextView;
import com.tellatra.pigLollipop.R;
import com.suke.widget.SwitchButton;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;

import io.realm.Sort;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public final class TempCompensationActivity extends BaseActivity {
    public static final int DEFAULT_MODE = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_compensation;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initViews() {
        // Registered here and unregistered in onDestroy, so onGetEvent only runs while this screen
        // exists.
        registerEventBus(this);
        ((ImageView) findViewById(ViewIds.iv_back)).setOnClickListener(new CompensationBackClickListener(this));

        PreferenceStore.Companion preferenceStore = PreferenceStore.Companion;
        ((SwitchButton) findViewById(ViewIds.sb_temperature_compensation)).setChecked(preferenceStore.getBoolean("temp_compensation", false));

        ((ToolbarTextView) findViewById(ViewIds.toolbar_title)).setText(
                AppApplciation.Companion.getAppContext().getResources().getString(R.string.temperature_compensation));
        ((SwitchButton) findViewById(ViewIds.sb_temperature_compensation)).setOnCheckedChangeListener(new CompensationSwitchListener(this));


        ((RelativeLayout) findViewById(ViewIds.ll_target_temperature_compensation)).setOnClickListener(new CompensationTargetClickListener(this));

        // The target row is gone while compensation is off, so the target can only be opened when
        // compensation is on.
        boolean compensationOn = preferenceStore.getBoolean("temp_compensation", false);
        RelativeLayout targetLayout = (RelativeLayout) findViewById(ViewIds.ll_target_temperature_compensation);
        if (compensationOn) {
            targetLayout.setVisibility(View.VISIBLE);
        } else {
            targetLayout.setVisibility(View.GONE);
        }

        int curUnitTemp = preferenceStore.getInt("CURR_UNIT_TEMP", DEFAULT_MODE);
        // Same Celsius-to-Fahrenheit display as in onGetEvent; for example, 37.5 gives 99.5℉.
        if (curUnitTemp == 1) {
            // Celsius to Fahrenheit, rounded to one decimal place
            float value = preferenceStore.getFloat("device_contacttotal_target", 0.0F) * 1.8F + 32;
            DecimalFormat format = new DecimalFormat("0.0");
            DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
            // The '.' separator lets parseFloat read the text back whatever the locale.
            symbols.setDecimalSeparator('.');
            format.setDecimalFormatSymbols(symbols);
            try {
                value = Float.parseFloat(format.format(Float.valueOf(value)));
            } catch (Exception e) {
                AppLogger.Companion.log("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 " + e);
            }
            ((ThemeTextView) findViewById(ViewIds.tv_target_temperature)).setText(value + "\u2109");
        } else {
            ((ThemeTextView) findViewById(ViewIds.tv_target_temperature)).setText(preferenceStore.getFloat("device_contacttotal_target", 0.0F) + "\u2103");
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Runs on the main thread because it updates views; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint({"ServiceCast", "SetTextI18n"})
    public final void onGetEvent(BusEvent event) {
        if ("target_temperature".equals(event.type)) {
            PreferenceStore.Companion preferenceStore = PreferenceStore.Companion;
            int curUnitTemp = preferenceStore.getInt("CURR_UNIT_TEMP", DEFAULT_MODE);
            if (curUnitTemp == 1) {
                // Celsius to Fahrenheit, rounded to one decimal place
                float value = 32 + preferenceStore.getFloat("device_contacttotal_target", 0.0F) * 1.8F;
                DecimalFormat format = new DecimalFormat("0.0");
                DecimalFormatSymbols symbols = format.getDecimalFormatSymbols();
                symbols.setDecimalSeparator('.');
                format.setDecimalFormatSymbols(symbols);
                try {
                    value = Float.parseFloat(format.format(Float.valueOf(value)));
                } catch (Exception e) {
                    AppLogger.Companion.log("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 " + e);
                }
                ((ThemeTextView) findViewById(ViewIds.tv_target_temperature)).setText(value + "\u2109");
            } else {
                ((ThemeTextView) findViewById(ViewIds.tv_target_temperature)).setText(preferenceStore.getFloat("device_contacttotal_target", 0.0F) + "\u2103");
            }

            // Returns the newest reading first, limited by TodayRecordQuery to today's records for
            // the bound device.
            List<TempBean> temperatureBeans = RealmExtensionsKt.querySorted(new TempBean(), "date", Sort.DESCENDING, TodayRecordQuery.INSTANCE);
            // If there is no reading today, no compensation is sent.
            if (!temperatureBeans.isEmpty()) {
                float latestTemp = temperatureBeans.get(0).getTemp();
                // The offset is the target minus the newest reading, so a target of 37.0 and a
                // reading of 35.8 give about 1.2.
                float offset = PreferenceStore.Companion.getFloat("device_contacttotal_target", 0.0F) - latestTemp;
                boolean positive = offset >= 0.0F;
                ConnectionManager connectionManager = ConnectionManager.Companion.getInstance();
                // Splits the offset, with casts truncating toward zero. An offset of 1.2 gives a
                // whole part of 1 and tenths of 2. An offset of -0.7 gives a whole part of 0 and
                // tenths of 7, with positive false carrying the sign.
                int integerPart = (int) offset;
                int absIntegerPart = Math.abs(integerPart);
                int decimalPart = (int) Math.abs((offset - integerPart) * 10);
                WatchSender watchSender = connectionManager.watchSender;
                // Without a watch sender nothing is sent and no error is raised.
                if (watchSender != null) {
                    watchSender.sendTemperatureCompensation(positive, absIntegerPart, decimalPart);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initViews.
        unregisterEventBus(this);
    }
}
