/*
 * Turns the picker's chosen hour and minute positions back into their text values and gives them
 * to the editor's presenter as the start time.
 */
package app.core.watch.function.main.remind;

import android.view.View;

import com.tellatra.baoswatch.function.main.remind.AddRemindActivity;
import com.tellatra.baoswatch.view.PickerView.listener.OnOptionsSelectListener;

import java.util.List;

/** The picked hour and minute positions, turned back into values for the presenter. */
public final class OptionsSelectListener implements OnOptionsSelectListener {
    private final List<String> hours;
    private final List<String> minutes;
    private final AddRemindActivity activity;

    public OptionsSelectListener(List<String> hours, List<String> minutes, AddRemindActivity activity) {
        this.hours = hours;
        this.minutes = minutes;
        this.activity = activity;
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // Positions 8 and 30 give hours.get(8) and minutes.get(30). options3 is ignored.
        activity.getPresenter().setStartTime(hours.get(options1), minutes.get(options2));
    }
}
