/*
 * Maps the picked index of the whole-number height wheel to a label for the fragment. It reads
 * from the centimetre list when the stored height unit is 0, and from the feet list otherwise.
 */
package app.onboard.listeners;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.HeightFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

public final class HeightValueSelectListener implements OnItemSelectedListener {
    public final HeightFragment fragment;
    public final List centimetres;
    public final List feet;

    public HeightValueSelectListener(HeightFragment heightFragment, List list, List list2) {
        this.fragment = heightFragment;
        this.centimetres = list;
        this.feet = list2;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        // The same index addresses whichever list is chosen, so that list must hold at least as
        // many entries as the wheel shows.
        this.fragment.setSelectedNumber((String) (PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0
                ? this.centimetres.get(i) : this.feet.get(i)));
    }
}
