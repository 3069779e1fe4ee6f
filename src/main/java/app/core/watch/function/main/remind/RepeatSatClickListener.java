/*
 * Saturday's repeat toggle. toggle flips activity.isSatRepeat and returns the new value, and the
 * parent's onClick passes it to setSatRepeat as 1 or 0.
 */
package app.core.watch.function.main.remind;

import android.graphics.drawable.Drawable;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class RepeatSatClickListener extends RepeatClickListener {
    public RepeatSatClickListener(AddRemindActivity activity, Drawable selected) {
        super(activity, selected);
    }

    @Override
    boolean toggle() {
        return activity.isSatRepeat = !activity.isSatRepeat;
    }

    @Override
    void send(int repeat) {
        activity.getPresenter().setSatRepeat(repeat);
    }
}
