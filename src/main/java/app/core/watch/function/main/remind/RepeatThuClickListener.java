/*
 * Thursday's repeat toggle. toggle flips activity.isThuRepeat and returns the new value, and the
 * parent's onClick passes it to setThuRepeat as 1 or 0.
 */
package app.core.watch.function.main.remind;

import android.graphics.drawable.Drawable;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class RepeatThuClickListener extends RepeatClickListener {
    public RepeatThuClickListener(AddRemindActivity activity, Drawable selected) {
        super(activity, selected);
    }

    @Override
    boolean toggle() {
        return activity.isThuRepeat = !activity.isThuRepeat;
    }

    @Override
    void send(int repeat) {
        activity.getPresenter().setThuRepeat(repeat);
    }
}
