/*
 * Copies the decimal string at the picked wheel index into the fragment's weightDecimal field; no
 * unit setting is consulted here, and the index must fall within the list.
 */
package app.watch.core.function.welcome;

import java.util.List;

import com.tellatra.baoswatch.function.welcome.WeightFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

/**
 * Records the picked decimal part of the weight (".0" to ".9").
 */
public final class WeightDecimalSelectListener implements OnItemSelectedListener {
    public final WeightFragment fragment;
    public final List<String> decimals;

    public WeightDecimalSelectListener(WeightFragment weightFragment, List<String> decimals) {
        this.fragment = weightFragment;
        this.decimals = decimals;
    }

    @Override
    public void onItemSelected(int i) {
        this.fragment.weightDecimal = this.decimals.get(i);
    }
}
