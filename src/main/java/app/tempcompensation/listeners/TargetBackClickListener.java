package app.tempcompensation.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.tempCompensation.TargetTemperatureActivity;

/** Back arrow of the target screen: closes it without saving. */
public final class TargetBackClickListener implements View.OnClickListener {
    public final TargetTemperatureActivity activity;

    public TargetBackClickListener(TargetTemperatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
