/*
 * Friday's repeat toggle. toggle flips activity.isFriRepeat and returns the new value, and the
 * parent's onClick passes it to setFriRepeat as 1 or 0.
 */
package app.core.watch.function.main.remind;

import android.graphics.drawable.Drawable;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class RepeatFriClickListener extends RepeatClickListener {
    public RepeatFriClickListener(AddRemindActivity activity, Drawable selected) {
        super(activity, selected);
    }

    @Override
    boolean toggle() {
        return activity.isFriRepeat = !activity.isFriRepeat;
    }

    @Override
    void send(int repeat) {
        activity.getPresenter().setFriRepeat(repeat);
    }
}
