package app.onboard.listeners;

import com.tellatra.baoswatch.function.welcome.BirthdayFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

/**
 * Records the picked birth year.
 */
public final class BirthdayYearSelectListener implements OnItemSelectedListener {
    public final BirthdayFragment this$0;
    public final List<String> $years;

    public BirthdayYearSelectListener(BirthdayFragment birthdayFragment, List<String> list) {
        this.this$0 = birthdayFragment;
        this.$years = list;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public void onItemSelected(int i) {
        String year = this.$years.get(i);
        // A null entry falls back to 1996. Any other non-numeric text makes parseInt throw.
        this.this$0.year = year == null ? 1996 : Integer.parseInt(year);
    }
}
