package app.onboard.listeners;

import com.tellatra.baoswatch.function.welcome.RunStrideFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

import java.util.List;

import app.util.PreferenceStore;

/**
 * Records the picked whole part of the running stride.
 */
public final class RunStrideSelectListener implements OnItemSelectedListener {
    public final List $numberList1;
    public final List $numberList2;
    public final RunStrideFragment this$0;

    public RunStrideSelectListener(RunStrideFragment runStrideFragment, List list, List list2) {
        this.this$0 = runStrideFragment;
        this.$numberList1 = list;
        this.$numberList2 = list2;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        // Stride shares the height unit key, so it follows whichever unit wheel, height or stride,
        // wrote that key last.
        this.this$0.setSelectedNumber((String) (PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0
                ? this.$numberList1.get(i) : this.$numberList2.get(i)));
    }
}
