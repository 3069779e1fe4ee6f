/*
 * Tuesday's repeat toggle. toggle flips activity.isTueRepeat and returns the new value, and the
 * parent's onClick passes it to setTueRepeat as 1 or 0.
 */
package app.core.watch.function.main.remind;

import android.graphics.drawable.Drawable;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class RepeatTueClickListener extends RepeatClickListener {
    public RepeatTueClickListener(AddRemindActivity activity, Drawable selected) {
        super(activity, selected);
    }

    @Override
    boolean toggle() {
        return activity.isTueRepeat = !activity.isTueRepeat;
    }

    @Override
    void send(int repeat) {
        activity.getPresenter().setTueRepeat(repeat);
    }
}
