/*
 * Sport reminder type: a click sets isSportSelected, shows the selected sport icon and passes type
 * 3 to the presenter.
 */
package app.core.watch.function.main.remind;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;
import com.tellatra.pigLollipop.R;

public final class SportClickListener extends TypeClickListener {
    public SportClickListener(AddRemindActivity activity) {
        super(activity, 3, R.mipmap.type_sport_select);
    }

    @Override
    void select() {
        activity.isSportSelected = true;
    }
}
