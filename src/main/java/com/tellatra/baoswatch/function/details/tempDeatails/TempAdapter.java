/*
 * Binds temperature readings to list rows, showing the time as HH:mm and the value with one
 * decimal and a unit. Values are converted to Fahrenheit when the stored unit preference is 1;
 * otherwise they are shown as stored with the default unit.
 */
package com.tellatra.baoswatch.function.details.tempDeatails;

import app.watch.core.util.DateUtils;
import app.util.AppLogger;
import app.util.PreferenceStore;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.pigLollipop.R;

import java.text.DecimalFormat;
import java.util.List;

import helper.AppHelper;

public final class TempAdapter extends BaseQuickAdapter<TempBean, BaseViewHolder> {

    public TempAdapter(int layoutResId, List<TempBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, TempBean item) {
        // A null item leaves the row unbound.
        if (item == null) {
            return;
        }
        if (helper != null) {
            helper.setText(R.id.tv_bp_time, DateUtils.Companion.format(item.getDate(), "HH:mm"));
        }

        float tempValue = item.getTemp();
        String tempUnit = AppHelper.getLocalizedString(AppApplciation.Companion, R.string.temp_unit, "getContext().resources.getString(id)");

        // 1 = Fahrenheit
        if (PreferenceStore.Companion.getInt("CURR_UNIT_TEMP", 0) == 1) {
            // For example, 36.6 becomes 97.88.
            tempValue = tempValue * 1.8f + 32;
            tempUnit = AppHelper.getLocalizedString(AppApplciation.Companion, R.string.temp_fahrenheit_unit, "getContext().resources.getString(id)");
        }

        if (helper != null) {
            //一位小数验证
            DecimalFormat format = new DecimalFormat("0.0");
            // The separator is forced to '.' so that Float.parseFloat can read the formatted
            // string back whatever the device locale.
            AppHelper.applyDecimalSeparator('.', format);
            try {
                // Rounds to one decimal by formatting and then parsing; for example, 97.88 gives
                // "97.9" and then 97.9. If parsing fails, the unrounded value is shown.
                String formatted = format.format(Float.valueOf(tempValue));
                tempValue = Float.parseFloat(formatted);
            } catch (Exception e) {
                AppLogger.Companion.log("\u6570\u5b57\u683c\u5f0f\u5316\u5f02\u5e38 " + e);
            }
            helper.setText(R.id.tv_bp_data, tempValue + " " + tempUnit);
        }
    }
}
