/*
 * Wake-up reminder type: a click sets isWakeSelected, shows the selected wake icon and passes type
 * 1 to the presenter.
 */
package app.core.watch.function.main.remind;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;
import com.tellatra.pigLollipop.R;

public final class WakeClickListener extends TypeClickListener {
    public WakeClickListener(AddRemindActivity activity) {
        super(activity, 1, R.mipmap.type_wakeup_select);
    }

    @Override
    void select() {
        activity.isWakeSelected = true;
    }
}
