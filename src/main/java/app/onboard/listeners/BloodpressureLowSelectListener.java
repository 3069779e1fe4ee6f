/*
 * Copies the label at the picked wheel index into the fragment's lower blood pressure value, which
 * is kept as text.
 */
package app.onboard.listeners;

import com.tellatra.baoswatch.function.welcome.BloodpressureFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class BloodpressureLowSelectListener implements OnItemSelectedListener {
    public final BloodpressureFragment fragment;
    public final List<String> values;

    public BloodpressureLowSelectListener(BloodpressureFragment bloodpressureFragment, List<String> list) {
        this.fragment = bloodpressureFragment;
        this.values = list;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public void onItemSelected(int i) {
        // A null entry becomes the text "null". An index past the list's end throws.
        this.fragment.lowPressure = String.valueOf(this.values.get(i));
    }
}
