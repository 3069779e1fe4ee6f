package app.onboard.listeners;

import com.tellatra.baoswatch.function.welcome.WeightFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

/**
 * Records the picked whole part of the weight.
 */
public final class WeightValueSelectListener implements OnItemSelectedListener {
    public final List $mOptionsItems1;
    public final WeightFragment this$0;

    public WeightValueSelectListener(WeightFragment weightFragment, List list) {
        this.this$0 = weightFragment;
        this.$mOptionsItems1 = list;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        // String.valueOf turns a null entry into "null", which the weight save cannot parse.
        this.this$0.weightInteger = String.valueOf(this.$mOptionsItems1.get(i));
    }
}
