/*
 * When select runs, it marks eat as the reminder editor's chosen type. The parent receives 4 and
 * the selected eat icon.
 */
package app.core.watch.function.main.remind;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;
import com.tellatra.pigLollipop.R;

public final class EatClickListener extends TypeClickListener {
    public EatClickListener(AddRemindActivity activity) {
        super(activity, 4, R.mipmap.type_eat_select);
    }

    @Override
    void select() {
        activity.isEatSelected = true;
    }
}
