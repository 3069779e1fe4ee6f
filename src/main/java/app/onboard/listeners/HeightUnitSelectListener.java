package app.onboard.listeners;

import android.view.View;

import app.ViewIds;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.HeightFragment;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

/**
 * Swaps both height wheels between two list pairs: numberList1 and floatList1 for index 0,
 * numberList2 and floatList2 for any other index.
 */
public final class HeightUnitSelectListener implements OnItemSelectedListener {
    public final List $floatList1;
    public final List $floatList2;
    public final List $numberList1;
    public final List $numberList2;
    public final HeightFragment this$0;

    public HeightUnitSelectListener(HeightFragment heightFragment, List list, List list2, List list3, List list4) {
        this.this$0 = heightFragment;
        this.$numberList1 = list;
        this.$floatList1 = list2;
        this.$numberList2 = list3;
        this.$floatList2 = list4;
    }

    /**
     * Needs the fragment's view to exist. If getView() returns null, the null is cast and
     * setAdapter is called on it.
     */
    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        HeightFragment fragment = this.this$0;
        WheelView secondWheel;
        ArrayWheelAdapter adapter;
        if (i == 0) {
            View view = fragment.getView();
            ((WheelView) (view == null ? null : view.findViewById(ViewIds.wv_one)))
                    .setAdapter(new ArrayWheelAdapter<>(this.$numberList1));
            View secondView = fragment.getView();
            secondWheel = (WheelView) (secondView == null ? null : secondView.findViewById(ViewIds.wv_two));
            adapter = new ArrayWheelAdapter<>(this.$floatList1);
        } else {
            View view = fragment.getView();
            ((WheelView) (view == null ? null : view.findViewById(ViewIds.wv_one)))
                    .setAdapter(new ArrayWheelAdapter<>(this.$numberList2));
            View secondView = fragment.getView();
            secondWheel = (WheelView) (secondView == null ? null : secondView.findViewById(ViewIds.wv_two));
            adapter = new ArrayWheelAdapter<>(this.$floatList2);
        }
        secondWheel.setAdapter(adapter);
        // The shown values become the picked ones, in the new unit.
        View shown = fragment.getView();
        fragment.setSelectedNumber((String) (i == 0 ? this.$numberList1 : this.$numberList2)
                .get(((WheelView) shown.findViewById(ViewIds.wv_one)).getCurrentItem()));
        fragment.setSelectedFloat((String) (i == 0 ? this.$floatList1 : this.$floatList2).get(secondWheel.getCurrentItem()));
        // Written after both adapters change. The height value, fraction and save listeners read
        // this key to decide which list an index belongs to.
        PreferenceStore.Companion.put("CURR_UNIT_HEIGHT", i);
    }
}
