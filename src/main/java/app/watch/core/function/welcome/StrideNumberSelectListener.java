/*
 * Copies the whole-number wheel's pick into the fragment. The stored height unit picks the list:
 * unit 0, the default when nothing is stored, reads centimetres, any other value reads feet.
 */
package app.watch.core.function.welcome;

import java.util.List;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.WalkStrideFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

/**
 * Records the picked whole part of the walking stride (wv_one), from the list of the stored unit.
 */
public final class StrideNumberSelectListener implements OnItemSelectedListener {
    public final WalkStrideFragment fragment;
    public final List<String> centimetres;
    public final List<String> feet;

    public StrideNumberSelectListener(WalkStrideFragment fragment, List<String> centimetres, List<String> feet) {
        this.fragment = fragment;
        this.centimetres = centimetres;
        this.feet = feet;
    }

    @Override
    public void onItemSelected(int i) {
        // The unit is read on every pick, so it follows the latest choice on the unit wheel.
        this.fragment.setStrideText(PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0
                ? this.centimetres.get(i) : this.feet.get(i));
    }
}
