/*
 * Sleep reminder type: a click sets isSleepSelected, shows the selected sleep icon and passes type
 * 6 to the presenter.
 */
package app.core.watch.function.main.remind;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;
import com.tellatra.pigLollipop.R;

public final class SleepClickListener extends TypeClickListener {
    public SleepClickListener(AddRemindActivity activity) {
        super(activity, 6, R.mipmap.type_sleep_select);
    }

    @Override
    void select() {
        activity.isSleepSelected = true;
    }
}
