package app.onboard.listeners;

import com.tellatra.baoswatch.function.welcome.BloodpressureFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

/**
 * Stores the picked high value as text.
 */
public final class BloodpressureHighSelectListener implements OnItemSelectedListener {
    public final BloodpressureFragment this$0;
    public final List<String> $values;

    public BloodpressureHighSelectListener(BloodpressureFragment bloodpressureFragment, List<String> list) {
        this.this$0 = bloodpressureFragment;
        this.$values = list;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public void onItemSelected(int i) {
        // String.valueOf turns a null entry into the string "null".
        this.this$0.highPressure = String.valueOf(this.$values.get(i));
    }
}
