/*
 * Starts TargetTemperatureActivity with an explicit intent and no extras. The compensation screen
 * stays on the back stack, so Back returns to it.
 */
package app.tempcompensation.listeners;

import android.content.Intent;
import android.view.View;

import com.tellatra.baoswatch.function.tempCompensation.TargetTemperatureActivity;
import com.tellatra.baoswatch.function.tempCompensation.TempCompensationActivity;

/** The target row: opens the target temperature screen. */
public final class CompensationTargetClickListener implements View.OnClickListener {
    public final TempCompensationActivity activity;

    public CompensationTargetClickListener(TempCompensationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, TargetTemperatureActivity.class));
    }
}
