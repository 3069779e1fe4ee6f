/*
 * Monday's repeat toggle. toggle flips activity.isMonRepeat and returns the new value, and the
 * parent's onClick passes it to setMonRepeat as 1 or 0.
 */
package app.core.watch.function.main.remind;

import android.graphics.drawable.Drawable;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class RepeatMonClickListener extends RepeatClickListener {
    public RepeatMonClickListener(AddRemindActivity activity, Drawable selected) {
        super(activity, selected);
    }

    @Override
    boolean toggle() {
        return activity.isMonRepeat = !activity.isMonRepeat;
    }

    @Override
    void send(int repeat) {
        activity.getPresenter().setMonRepeat(repeat);
    }
}
