/*
 * Copies the label at the picked wheel index into the fragment's upper blood pressure value, which
 * is kept as text.
 */
package app.onboard.listeners;

import com.tellatra.baoswatch.function.welcome.BloodpressureFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class BloodpressureHighSelectListener implements OnItemSelectedListener {
    public final BloodpressureFragment fragment;
    public final List<String> values;

    public BloodpressureHighSelectListener(BloodpressureFragment bloodpressureFragment, List<String> list) {
        this.fragment = bloodpressureFragment;
        this.values = list;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public void onItemSelected(int i) {
        // String.valueOf turns a null entry into the text "null" rather than failing. The index
        // must lie within the list.
        this.fragment.highPressure = String.valueOf(this.values.get(i));
    }
}
