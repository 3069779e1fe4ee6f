/*
 * Only finishes the activity; the switch state is written as it changes, so nothing needs saving
 * on the way out.
 */
package app.tempcompensation.listeners;

import android.view.View;

import com.tellatra.baoswatch.function.tempCompensation.TempCompensationActivity;

/** Back arrow of the temperature compensation screen: closes it. */
public final class CompensationBackClickListener implements View.OnClickListener {
    public final TempCompensationActivity activity;

    public CompensationBackClickListener(TempCompensationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
