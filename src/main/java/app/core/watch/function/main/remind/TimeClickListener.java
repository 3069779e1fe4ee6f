package app.core.watch.function.main.remind;

import android.view.View;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

/** The time of the editor: opens the hour and minute picker. */
public final class TimeClickListener implements View.OnClickListener {
    private final AddRemindActivity activity;

    public TimeClickListener(AddRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getPresenter().showTimePicker();
    }
}
