/*
 * When select runs, it marks medicine as the reminder editor's chosen type. The parent receives 5
 * and the selected medicine icon.
 */
package app.core.watch.function.main.remind;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;
import com.tellatra.pigLollipop.R;

public final class MedicineClickListener extends TypeClickListener {
    public MedicineClickListener(AddRemindActivity activity) {
        super(activity, 5, R.mipmap.type_medcine_select);
    }

    @Override
    void select() {
        activity.isMedicineSelected = true;
    }
}
