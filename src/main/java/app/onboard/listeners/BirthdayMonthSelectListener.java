/*
 * Reacts to the month wheel on the birthday page. It stores the picked month on the fragment, then
 * rebuilds the shared day list for that month and the fragment's year. The new list goes to the
 * day wheel as a fresh adapter.
 */
package app.onboard.listeners;

import android.view.View;

import app.ViewIds;
import app.watch.core.util.DateUtils;

import com.tellatra.baoswatch.function.welcome.BirthdayFragment;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

public final class BirthdayMonthSelectListener implements OnItemSelectedListener {
    /**
     * Day labels shared with the caller. The list is cleared and refilled in place on every
     * selection, so anything holding it sees the new count.
     */
    public final List<String> days;
    public final BirthdayFragment fragment;

    public BirthdayMonthSelectListener(BirthdayFragment birthdayFragment, List<String> list) {
        this.fragment = birthdayFragment;
        this.days = list;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public void onItemSelected(int i) {
        // The wheel index is zero-based and the stored month one-based, so index 1 gives month 2.
        int month = fragment.month = i + 1;
        // Uses the year already on the fragment. The year listener calls this too, so the day count
        // follows both.
        int dayCount = DateUtils.Companion.getDaysInMonth(fragment.year, month);
        this.days.clear();
        // Labels run from 1 to dayCount, so February in a leap year gives "1" to "29".
        for (int day = 1; day <= dayCount; day++) {
            this.days.add(String.valueOf(day));
        }
        View view = fragment.getView();
        ((WheelView) (view == null ? null : view.findViewById(ViewIds.wv_one)))
                .setAdapter(new ArrayWheelAdapter<>(this.days));
    }
}
