/*
 * Copies the label at the picked index of the weight value wheel into the fragment's integer part
 * of the weight.
 */
package app.onboard.listeners;

import com.tellatra.baoswatch.function.welcome.WeightFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class WeightValueSelectListener implements OnItemSelectedListener {
    public final List items;
    public final WeightFragment fragment;

    public WeightValueSelectListener(WeightFragment weightFragment, List list) {
        this.fragment = weightFragment;
        this.items = list;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        // A null entry becomes the text "null". The value is parsed only on save, together with
        // the decimal part.
        this.fragment.weightInteger = String.valueOf(this.items.get(i));
    }
}
