/*
 * Maps the picked index of the height fraction wheel to a label and passes it to the fragment. It
 * reads from the decimal list when the stored height unit is 0, and from the inch list otherwise.
 */
package app.onboard.listeners;

import com.tellatra.baoswatch.function.welcome.HeightFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

import app.util.PreferenceStore;

public final class HeightFloatSelectListener implements OnItemSelectedListener {
    public final List decimals;
    public final List inches;
    public final HeightFragment fragment;

    public HeightFloatSelectListener(HeightFragment heightFragment, List list, List list2) {
        this.fragment = heightFragment;
        this.decimals = list;
        this.inches = list2;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        // The unit is read from preferences on each call, so the list used follows the last unit
        // switch.
        this.fragment.setSelectedFloat((String) (PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0
                ? this.decimals.get(i) : this.inches.get(i)));
    }
}
