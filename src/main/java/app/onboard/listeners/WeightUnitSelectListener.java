/*
 * Handles the weight unit wheel. It refills the shared list with whole kilograms from 15 to 200,
 * or the same range in pounds. It sets the list on the value wheel, copies the label at the
 * wheel's position into the fragment, and stores the unit under CURR_UNIT_WEIGHT.
 */
package app.onboard.listeners;

import android.view.View;

import app.ViewIds;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.WeightFragment;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

public final class WeightUnitSelectListener implements OnItemSelectedListener {
    public final List items;
    public final WeightFragment fragment;

    public WeightUnitSelectListener(List list, WeightFragment weightFragment) {
        this.items = list;
        this.fragment = weightFragment;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        // The list is refilled in place, so anything holding it sees the new labels.
        items.clear();
        if (i == 0) {
            // 15 to 200 inclusive gives 186 entries.
            for (int value = 15; value <= 200; value++) {
                items.add(String.valueOf(value));
            }
        } else {
            // Same range, converted from kilograms to pounds
            for (int value = 15; value <= 200; value++) {
                // The cast truncates: 15 kg gives 33 (from 33.07) and 200 kg gives 440 (from
                // 440.92).
                items.add(String.valueOf((int) (value / 0.45359236F)));
            }
        }
        View view = this.fragment.getView();
        ((WheelView) (view == null ? null : view.findViewById(ViewIds.wv_one))).setAdapter(new ArrayWheelAdapter<>(items));
        // The position is read against the refilled list, so the stored integer part is in the new
        // unit.
        this.fragment.weightInteger = String.valueOf(items.get(((WheelView) view.findViewById(ViewIds.wv_one)).getCurrentItem()));
        // The save treats only the value 1 as pounds.
        PreferenceStore.Companion.put("CURR_UNIT_WEIGHT", i);
    }
}
