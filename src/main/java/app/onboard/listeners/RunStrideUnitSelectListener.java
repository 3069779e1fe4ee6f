/*
 * Handles the stride unit wheel. It swaps the adapters on both stride wheels to the list pair for
 * the chosen unit and copies the wheels' current positions into the fragment's picked values. It
 * then stores the unit under CURR_UNIT_HEIGHT. That key is shared with the height page, so
 * switching here also changes which lists the height listeners index and how the height save
 * converts.
 */
package app.onboard.listeners;

import android.view.View;

import app.ViewIds;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.RunStrideFragment;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;

import java.util.List;

/**
 * Swaps both stride wheels between two list pairs: centimetres and decimals for index 0,
 * feet and inches for any other index.
 */
public final class RunStrideUnitSelectListener implements OnItemSelectedListener {
    public final List decimals;
    public final List inches;
    /**
     * Whole-number list for the first wheel in metric; feet is its counterpart for the other unit.
     */
    public final List centimetres;
    public final List feet;
    public final RunStrideFragment fragment;

    /**
     * Arguments come in the order centimetres, decimals, feet, inches, which differs from the
     * field order.
     */
    public RunStrideUnitSelectListener(RunStrideFragment runStrideFragment, List list, List list2, List list3, List list4) {
        this.fragment = runStrideFragment;
        this.centimetres = list;
        this.decimals = list2;
        this.feet = list3;
        this.inches = list4;
    }

    @Override // com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener
    public final void onItemSelected(int i) {
        WheelView secondWheel;
        ArrayWheelAdapter adapter;
        // Index 0 picks the metric pair; any other index picks feet and inches.
        if (i == 0) {
            View view = fragment.getView();
            ((WheelView) (view == null ? null : view.findViewById(ViewIds.wv_one)))
                    .setAdapter(new ArrayWheelAdapter<>(this.centimetres));
            View secondView = fragment.getView();
            secondWheel = (WheelView) (secondView == null ? null : secondView.findViewById(ViewIds.wv_two));
            adapter = new ArrayWheelAdapter<>(this.decimals);
        } else {
            View view = fragment.getView();
            ((WheelView) (view == null ? null : view.findViewById(ViewIds.wv_one)))
                    .setAdapter(new ArrayWheelAdapter<>(this.feet));
            View secondView = fragment.getView();
            secondWheel = (WheelView) (secondView == null ? null : secondView.findViewById(ViewIds.wv_two));
            adapter = new ArrayWheelAdapter<>(this.inches);
        }
        secondWheel.setAdapter(adapter);
        // The shown values become the picked ones, in the new unit.
        View shown = fragment.getView();
        // Positions are read after the adapters change, so each wheel's current position must fit
        // within its new list.
        fragment.setSelectedNumber((String) (i == 0 ? this.centimetres : this.feet)
                .get(((WheelView) shown.findViewById(ViewIds.wv_one)).getCurrentItem()));
        fragment.setSelectedFloat((String) (i == 0 ? this.decimals : this.inches).get(secondWheel.getCurrentItem()));
        // Any non-zero index is stored as it is. Every reader of this key only tests for 0, so it
        // treats all other values as feet and inches.
        PreferenceStore.Companion.put("CURR_UNIT_HEIGHT", i);
    }
}
