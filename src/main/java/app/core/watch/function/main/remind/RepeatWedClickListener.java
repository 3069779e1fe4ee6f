/*
 * Wednesday's repeat toggle. toggle flips activity.isWedRepeat and returns the new value, and the
 * parent's onClick passes it to setWedRepeat as 1 or 0.
 */
package app.core.watch.function.main.remind;

import android.graphics.drawable.Drawable;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class RepeatWedClickListener extends RepeatClickListener {
    public RepeatWedClickListener(AddRemindActivity activity, Drawable selected) {
        super(activity, selected);
    }

    @Override
    boolean toggle() {
        return activity.isWedRepeat = !activity.isWedRepeat;
    }

    @Override
    void send(int repeat) {
        activity.getPresenter().setWedRepeat(repeat);
    }
}
