/*
 * Copies the fraction wheel's pick into the fragment. The stored height unit decides which list
 * the index reads: unit 0, also the default when nothing is stored, reads decimals, and any other
 * value reads inches.
 */
package app.watch.core.function.welcome;

import java.util.List;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.WalkStrideFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

/**
 * Records the picked fraction of the walking stride (wv_two), from the list of the stored unit.
 */
public final class StrideDecimalSelectListener implements OnItemSelectedListener {
    public final WalkStrideFragment fragment;
    public final List<String> decimals;
    public final List<String> inches;

    public StrideDecimalSelectListener(WalkStrideFragment fragment, List<String> decimals, List<String> inches) {
        this.fragment = fragment;
        this.decimals = decimals;
        this.inches = inches;
    }

    @Override
    public void onItemSelected(int i) {
        // The unit is read on every pick, so a change made on the unit wheel applies to the next
        // pick here.
        this.fragment.setStrideDecimal(PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0
                ? this.decimals.get(i) : this.inches.get(i));
    }
}
