package app.tempcompensation.listeners;

import android.view.View;

import app.util.PreferenceStore;
import app.watch.core.event.BusEvent;

import com.tellatra.baoswatch.function.tempCompensation.TargetTemperatureActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * Save: stores the target (always in °C) under "device_contacttotal_target" and posts
 * "target_temperature", on which the compensation screen sends the offset to the watch.
 */
public final class TargetSaveClickListener implements View.OnClickListener {
    public final TargetTemperatureActivity activity;

    public TargetSaveClickListener(TargetTemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.Companion.putFloat("device_contacttotal_target", activity.targetTemperature);
        EventBus.getDefault().post(new BusEvent("target_temperature"));
        activity.finish();
    }
}
