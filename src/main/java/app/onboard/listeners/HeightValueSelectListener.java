package app.onboard.listeners;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.HeightFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

/**
 * Records the picked whole part of the height.
 */
public final class HeightValueSelectListener implements OnItemSelectedListener {
    public final HeightFragment this$0;
    public final List $numberList1;
    public final List $numberList2;

    public HeightValueSelectListener(HeightFragment heightFragment, List list, List list2) {
        this.this$0 = heightFragment;
        this.$numberList1 = list;
        this.$numberList2 = list2;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        // The index is read from the list the saved unit picks. It is only correct while that key
        // matches the adapter on the wheel.
        this.this$0.setSelectedNumber((String) (PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0
                ? this.$numberList1.get(i) : this.$numberList2.get(i)));
    }
}
