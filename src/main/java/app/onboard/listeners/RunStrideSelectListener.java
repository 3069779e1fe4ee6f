/*
 * Maps the picked index of the whole-number stride wheel to a label for the fragment. It reads
 * from the centimetre list when the stored height unit is 0, and from the feet list otherwise.
 */
package app.onboard.listeners;

import com.tellatra.baoswatch.function.welcome.RunStrideFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

import app.util.PreferenceStore;

public final class RunStrideSelectListener implements OnItemSelectedListener {
    public final List centimetres;
    public final List feet;
    public final RunStrideFragment fragment;

    public RunStrideSelectListener(RunStrideFragment runStrideFragment, List list, List list2) {
        this.fragment = runStrideFragment;
        this.centimetres = list;
        this.feet = list2;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        // The unit is read from preferences on each selection, so the list used follows the last
        // unit switch.
        this.fragment.setSelectedNumber((String) (PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0
                ? this.centimetres.get(i) : this.feet.get(i)));
    }
}
