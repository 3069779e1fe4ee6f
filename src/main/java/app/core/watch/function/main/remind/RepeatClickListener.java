package app.core.watch.function.main.remind;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;
import com.tellatra.pigLollipop.R;

/** A weekday of the editor: turns its repeat on or off, on the activity, the presenter and the view. */
abstract class RepeatClickListener implements View.OnClickListener {
    final AddRemindActivity activity;
    private final Drawable selected;

    RepeatClickListener(AddRemindActivity activity, Drawable selected) {
        this.activity = activity;
        this.selected = selected;
    }

    /** Flips the activity's flag of this day and returns the new value. */
    abstract boolean toggle();

    /** Gives the day's 1 or 0 to the presenter. */
    abstract void send(int repeat);

    @Override
    public void onClick(View v) {
        boolean on = toggle();
        send(on ? 1 : 0);
        if (on) {
            v.setBackground(selected);
        } else {
            v.setBackgroundResource(R.mipmap.reminder_custom_unselect);
        }
    }
}
