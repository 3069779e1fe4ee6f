/*
 * Each change writes the switch state at once and toggles ll_target_temperature_compensation. The
 * row is set to GONE rather than INVISIBLE, so it takes no space while compensation is off.
 */
package app.tempcompensation.listeners;

import android.view.View;

import app.ViewIds;
import app.util.PreferenceStore;

import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.function.tempCompensation.TempCompensationActivity;

/** The compensation switch: stores "temp_compensation" and shows the target row only while it is on. */
public final class CompensationSwitchListener implements SwitchButton.OnCheckedChangeListener {
    public final TempCompensationActivity activity;

    public CompensationSwitchListener(TempCompensationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        PreferenceStore.Companion.putBoolean("temp_compensation", isChecked);
        activity.findViewById(ViewIds.ll_target_temperature_compensation).setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
