package app.core.watch.function.main.remind;

import android.view.View;
import android.widget.ImageView;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;

/** A reminder type icon of the editor: selects that type alone and gives it to the presenter. */
abstract class TypeClickListener implements View.OnClickListener {
    final AddRemindActivity activity;
    private final int type;
    private final int selectedIcon;

    TypeClickListener(AddRemindActivity activity, int type, int selectedIcon) {
        this.activity = activity;
        this.type = type;
        this.selectedIcon = selectedIcon;
    }

    /** Sets the activity's flag of this type. */
    abstract void select();

    @Override
    public void onClick(View v) {
        activity.resetTypeSelection();
        select();
        ((ImageView) v).setImageResource(selectedIcon);
        activity.getPresenter().setType(type);
    }
}
