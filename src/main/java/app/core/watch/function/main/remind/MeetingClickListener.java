/*
 * When select runs, it marks meeting as the reminder editor's chosen type. The parent receives 2
 * and the selected meeting icon.
 */
package app.core.watch.function.main.remind;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;
import com.tellatra.pigLollipop.R;

public final class MeetingClickListener extends TypeClickListener {
    public MeetingClickListener(AddRemindActivity activity) {
        super(activity, 2, R.mipmap.type_meeting_select);
    }

    @Override
    void select() {
        activity.isMeetingSelected = true;
    }
}
