/*
 * Rebinds both value wheels to the picked unit's lists, stores the unit under the key the other
 * stride listeners read, then takes what the wheels now show as the fragment's stride text and
 * fraction, so the saved values match the screen.
 */
package app.watch.core.function.welcome;

import android.view.View;

import java.util.List;

import app.ViewIds;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.WalkStrideFragment;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

/**
 * The unit wheel (wv_three): index 0 puts centimetres on the value wheels, any other index feet
 * and inches, and stores the choice under CURR_UNIT_HEIGHT.
 */
public final class StrideSuffixSelectListener implements OnItemSelectedListener {
    public final WalkStrideFragment fragment;
    public final List<String> centimetres;
    public final List<String> decimals;
    public final List<String> feet;
    public final List<String> inches;

    public StrideSuffixSelectListener(WalkStrideFragment fragment, List<String> centimetres, List<String> decimals,
                                      List<String> feet, List<String> inches) {
        this.fragment = fragment;
        this.centimetres = centimetres;
        this.decimals = decimals;
        this.feet = feet;
        this.inches = inches;
    }

    @Override
    public void onItemSelected(int i) {
        View view = this.fragment.getView();
        List<String> numbers = i == 0 ? this.centimetres : this.feet;
        List<String> fractions = i == 0 ? this.decimals : this.inches;
        WheelView one = view.findViewById(ViewIds.wv_one);
        WheelView two = view.findViewById(ViewIds.wv_two);
        // Each wheel gets a new adapter, so the whole-number and fraction lists of one unit always
        // appear together.
        one.setAdapter(new ArrayWheelAdapter<>(numbers));
        two.setAdapter(new ArrayWheelAdapter<>(fractions));
        // The unit is stored before the fragment's values are set, so any later pick on either
        // value wheel reads its list in the new unit.
        PreferenceStore.Companion.put("CURR_UNIT_HEIGHT", i);
        // The shown values become the picked ones, in the new unit.
        this.fragment.setStrideText(numbers.get(one.getCurrentItem()));
        this.fragment.setStrideDecimal(fractions.get(two.getCurrentItem()));
    }
}
