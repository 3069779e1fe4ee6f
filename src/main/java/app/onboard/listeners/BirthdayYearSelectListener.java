/*
 * Reacts to the year wheel by storing the picked year on the fragment. It then replays the month
 * wheel's own listener at that wheel's current position, so the day list is rebuilt for the new
 * year.
 */
package app.onboard.listeners;

import app.ViewIds;

import com.tellatra.baoswatch.function.welcome.BirthdayFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

public final class BirthdayYearSelectListener implements OnItemSelectedListener {
    public final BirthdayFragment fragment;
    public final List<String> years;

    public BirthdayYearSelectListener(BirthdayFragment birthdayFragment, List<String> list) {
        this.fragment = birthdayFragment;
        this.years = list;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public void onItemSelected(int i) {
        String year = this.years.get(i);
        // The label is parsed as a decimal integer. A null entry falls back to 1996, and a
        // non-numeric label throws NumberFormatException.
        this.fragment.year = year == null ? 1996 : Integer.parseInt(year);
        // The day wheel is refilled for the picked month in the new year (29 February).
        WheelView months = (WheelView) this.fragment.getView().findViewById(ViewIds.wv_two);
        // The month wheel must already have its listener set before a year is picked.
        months.getOnItemSelectedListener().onItemSelected(months.getCurrentItem());
    }
}
