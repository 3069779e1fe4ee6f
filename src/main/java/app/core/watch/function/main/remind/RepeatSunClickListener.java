/*
 * Sunday's repeat toggle. toggle flips activity.isSunRepeat and returns the new value, and the
 * parent's onClick passes it to setSunRepeat as 1 or 0.
 */
package app.core.watch.function.main.remind;

import android.graphics.drawable.Drawable;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

public final class RepeatSunClickListener extends RepeatClickListener {
    public RepeatSunClickListener(AddRemindActivity activity, Drawable selected) {
        super(activity, selected);
    }

    @Override
    boolean toggle() {
        return activity.isSunRepeat = !activity.isSunRepeat;
    }

    @Override
    void send(int repeat) {
        activity.getPresenter().setSunRepeat(repeat);
    }
}
