package app.onboard.listeners;

import com.tellatra.baoswatch.function.welcome.HeightFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

import app.util.PreferenceStore;

/**
 * Records the picked fraction of the height.
 */
public final class HeightFloatSelectListener implements OnItemSelectedListener {
    public final List $floatList1;
    public final List $floatList2;
    public final HeightFragment this$0;

    public HeightFloatSelectListener(HeightFragment heightFragment, List list, List list2) {
        this.this$0 = heightFragment;
        this.$floatList1 = list;
        this.$floatList2 = list2;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        // Picks the list by the saved unit, so the index only matches while that key agrees with
        // the wheel's current adapter.
        this.this$0.setSelectedFloat((String) (PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0
                ? this.$floatList1.get(i) : this.$floatList2.get(i)));
    }
}
