package app.watch.core.function.welcome;

import java.util.List;

import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.welcome.WalkStrideFragment;
import com.tellatra.baoswatch.view.WheelView.listener.OnItemSelectedListener;

/**
 * Records the picked fraction of the walking stride (wv_two), from the list of the stored unit.
 */
public final class StrideValueSelectListener implements OnItemSelectedListener {
    public final WalkStrideFragment this$0;
    public final List<String> $decimals;
    public final List<String> $inches;

    public StrideValueSelectListener(WalkStrideFragment fragment, List<String> decimals, List<String> inches) {
        this.this$0 = fragment;
        this.$decimals = decimals;
        this.$inches = inches;
    }

    @Override
    public void onItemSelected(int i) {
        this.this$0.setHeightDecimal(PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0
                ? this.$decimals.get(i) : this.$inches.get(i));
    }
}
