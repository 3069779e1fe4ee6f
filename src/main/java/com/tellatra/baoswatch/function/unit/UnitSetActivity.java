/*
 * Shows and toggles four display units, each kept as 0 or 1 in PreferenceStore. ROWS, KEYS and
 * LABELS are parallel arrays with the same index, so row i reads KEYS[i] and shows LABELS[i][0] or
 * LABELS[i][1]. A tap flips the matching key, redraws every label through initData and posts an
 * "UPDATE_UNIT_SET" BusEvent on the default EventBus.
 */
package com.tellatra.baoswatch.function.unit;

import android.view.View;
import android.widget.TextView;

import app.util.PreferenceStore;
import app.watch.core.event.BusEvent;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.pigLollipop.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The units the app shows: distance (CURR_UNIT 0 km, 1 mi), temperature (CURR_UNIT_TEMP 0 ℃,
 * 1 ℉), height and stride (CURR_UNIT_HEIGHT 0 cm, 1 ft-in), weight (CURR_UNIT_WEIGHT 0 kg, 1 lb).
 * A tap on a row switches it and tells the open screens (UPDATE_UNIT_SET).
 */
public final class UnitSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The three arrays must keep the same order and length; adding a unit means adding an entry to
     * each.
     */
    private static final int[] ROWS = {R.id.tv_unit_distance, R.id.tv_unit_temp, R.id.tv_unit_height, R.id.tv_unit_weight};
    private static final String[] KEYS = {"CURR_UNIT", "CURR_UNIT_TEMP", "CURR_UNIT_HEIGHT", "CURR_UNIT_WEIGHT"};
    private static final int[][] LABELS = {
            {R.string.kmdistanceunit, R.string.imdistanceunit},
            {R.string.temp_unit, R.string.temp_fahrenheit_unit},
            {R.string.sport_unit_cm, R.string.ftin},
            {R.string.unit_kg, R.string.unit_lb}};

    @Override
    public int getLayoutId() {
        return R.layout.activity_unit_set;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.l_units), true);
    }

    @Override
    public void initData() {
        // Any stored value other than 1 shows the first label, so an unexpected 2 displays as the
        // metric choice.
        for (int i = 0; i < ROWS.length; i++) {
            ((TextView) findViewById(ROWS[i])).setText(LABELS[i][PreferenceStore.Companion.getInt(KEYS[i], 0) == 1 ? 1 : 0]);
        }
    }

    @Override
    public void initListeners() {
        for (int row : ROWS) {
            findViewById(row).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < ROWS.length; i++) {
            if (ROWS[i] == view.getId()) {
                // The flip maps 1 to 0 and every other value to 1: a stored 0 for CURR_UNIT
                // becomes 1, which shows miles.
                PreferenceStore.Companion.put(KEYS[i], PreferenceStore.Companion.getInt(KEYS[i], 0) == 1 ? 0 : 1);
            }
        }
        initData();
        // The preference is written before the event is posted, so a subscriber that reads
        // PreferenceStore on receipt gets the new unit.
        EventBus.getDefault().post(new BusEvent("UPDATE_UNIT_SET"));
    }
}
