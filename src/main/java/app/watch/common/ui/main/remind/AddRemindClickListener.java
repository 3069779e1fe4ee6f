package app.watch.common.ui.main.remind;

import android.view.View;

import com.tellatra.baoswatch.function.main.remind.RemindFragment;

/** "+ Add reminder": opens the editor while the list holds fewer than MAX_REMINDS. */
public final class AddRemindClickListener implements View.OnClickListener {
    /** The most reminders a watch keeps. */
    public static final int MAX_REMINDS = 8;

    private final RemindFragment fragment;

    public AddRemindClickListener(RemindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.addRemind(fragment.reminds.size(), MAX_REMINDS);
    }
}
