/*
 * Builds a one-column picker of 71 rows, 35.0 to 42.0 °C in steps of 0.1, with labels in °F or °C
 * and the activity's current target preselected. The picked row index maps straight back to
 * Celsius tenths, so the stored target stays in °C whatever the labels show. The activity then
 * redraws its text.
 */
package app.tempcompensation.listeners;

import android.view.View;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.tempCompensation.TargetTemperatureActivity;
import com.tellatra.baoswatch.view.PickerView.builder.OptionsPickerBuilder;
import com.tellatra.baoswatch.view.PickerView.view.OptionsPickerView;
import com.tellatra.pigLollipop.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The target value: a picker of 35.0 to 42.0 °C in tenths, listed in the unit of CURR_UNIT_TEMP
 * (1 is °F); the pick is kept in °C on the activity and shown.
 */
public final class TargetTemperatureTextClickListener implements View.OnClickListener {
    public static final int MIN_TENTHS = 350;
    public static final int MAX_TENTHS = 420;

    public final TargetTemperatureActivity activity;

    public TargetTemperatureTextClickListener(TargetTemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean fahrenheit = PreferenceStore.Companion.getInt("CURR_UNIT_TEMP", 0) == 1;
        List<String> values = new ArrayList<>();
        for (int tenths = MIN_TENTHS; tenths <= MAX_TENTHS; tenths++) {
            float celsius = tenths / 10F;
            // Locale.US keeps a dot as the decimal mark. In °F, 36.5 °C shows as 36.5 * 1.8 + 32 =
            // 97.7.
            values.add(String.format(Locale.US, "%.1f", fahrenheit ? celsius * 1.8F + 32 : celsius));
        }
        // The row of the current target: 36.5 °C gives round(365.0) - 350 = 15. Rounding absorbs
        // float error in the tenths.
        int current = Math.round(activity.targetTemperature * 10) - MIN_TENTHS;
        OptionsPickerView picker = new OptionsPickerBuilder(activity, (option1, option2, option3, view) -> {
            // Turns the row back into °C: row 15 gives (350 + 15) / 10 = 36.5. option1 is the only
            // column used.
            activity.targetTemperature = (MIN_TENTHS + option1) / 10F;
            activity.updateTemperatureText();
        }).setTitleText(activity.getString(R.string.target_temperature_compensation))
                .setSubmitText(activity.getString(R.string.ok))
                .setCancelText(activity.getString(R.string.button_cancel))
                .build();
        picker.setNPicker(values, null, null);
        // Clamps to rows 0 to 70, so a stored target outside 35.0 to 42.0 preselects the nearest
        // end.
        picker.setSelectOptions(Math.max(0, Math.min(current, MAX_TENTHS - MIN_TENTHS)), 0);
        picker.show();
    }
}
