/*
 * Lets the user pick a running stride on a value wheel, a hidden fraction wheel and a unit wheel,
 * laid out like the height page. initViews sets the title, builds the lists, picks the starting
 * unit from CURR_UNIT_HEIGHT and gives the lists to listeners that update selectedNumber and
 * selectedFloat through the setters. The back and next arrows go to RunStrideNavClickListener and
 * RunStrideSaveClickListener with this fragment. refreshData rebuilds the whole page by calling
 * initViews again.
 */
package com.tellatra.baoswatch.function.welcome;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.ViewIds;
import app.onboard.listeners.EmptyItemSelectedListener;
import app.onboard.listeners.RunStrideNavClickListener;
import app.onboard.listeners.RunStrideSaveClickListener;
import app.onboard.listeners.RunStrideSelectListener;
import app.onboard.listeners.RunStrideUnitSelectListener;
import app.util.PreferenceStore;
import app.watch.core.data.DeviceInfoHolder;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.pigLollipop.R;

/**
 * Running stride page: a whole value (cm, or feet) and the unit; the save stores it in centimetres.
 * The value is whole, so the fraction wheel stays hidden on its zero entry.
 */
public final class RunStrideFragment extends BaseFragment {
    /**
     * Fetched once at construction. runningStride is read from it by the next initialiser, so
     * userInfo must stay declared first.
     */
    public UserInfo userInfo = DeviceInfoHolder.Companion.getInstance().getUserInfo();
    public float runningStride = userInfo.getRunningStride();
    /**
     * "70" is entry 40 of the centimetre list, the position initViews selects.
     */
    public String selectedNumber = "70";
    public String selectedFloat = ".0";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_stride;
    }

    @Override
    public void initViews() {
        ((TextView) getView().findViewById(ViewIds.tv_stride_title)).setText(R.string.welcome_run_stride_title);
        List<String> centimetres = new ArrayList<>();
        List<String> feet = new ArrayList<>();
        // The lists hold 30 to 200 cm (171 entries) and 1' to 7' (7 entries).
        for (int i = 30; i <= 200; i++) centimetres.add(String.valueOf(i));
        for (int i = 1; i <= 7; i++) feet.add(i + "'");
        List<String> decimals = new ArrayList<>();
        // The single-entry fraction lists give the hidden wheel and the unit listener one matching
        // list for each unit.
        decimals.add(".0");
        List<String> inches = new ArrayList<>();
        inches.add("0\"");
        List<String> units = new ArrayList<>();
        units.add(getString(R.string.sport_unit_cm));
        units.add(getString(R.string.ftin));

        boolean metric = PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0;
        WheelView one = getView().findViewById(ViewIds.wv_one);
        WheelView two = getView().findViewById(ViewIds.wv_two);
        WheelView three = getView().findViewById(ViewIds.wv_three);
        // Metric starts at index 40, "70"; feet start at index 1, "2'".
        one.setCurrentItem(metric ? 40 : 1);
        one.setAdapter(new ArrayWheelAdapter<>(metric ? centimetres : feet));
        one.setOnItemSelectedListener(new RunStrideSelectListener(this, centimetres, feet));
        two.setVisibility(View.GONE);
        two.setAdapter(new ArrayWheelAdapter<>(metric ? decimals : inches));
        two.setOnItemSelectedListener(new EmptyItemSelectedListener());
        three.setCyclic(false);
        three.setCurrentItem(metric ? 0 : 1);
        three.setAdapter(new ArrayWheelAdapter<>(units));
        three.setOnItemSelectedListener(new RunStrideUnitSelectListener(this, centimetres, decimals, feet, inches));
        // selectedNumber is taken from the wheel's position so it matches the shown entry;
        // selectedFloat is left unchanged here.
        selectedNumber = (metric ? centimetres : feet).get(one.getCurrentItem());
        getView().findViewById(ViewIds.iv_previous).setOnClickListener(new RunStrideNavClickListener(this));
        getView().findViewById(ViewIds.iv_next).setOnClickListener(new RunStrideSaveClickListener(this));
    }

    @Override
    public void loadInitialData() {
    }

    @Override
    public void onVisibleDataLoaded() {
    }

    @Override
    public void refreshData() {
        // Each refresh re-creates the adapters and listeners and resets the wheels and
        // selectedNumber to the defaults for the current unit preference. A changed
        // CURR_UNIT_HEIGHT shows up here, and picks already made on this page are dropped.
        initViews();
    }

    public final void setSelectedNumber(String selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    public final void setSelectedFloat(String selectedFloat) {
        this.selectedFloat = selectedFloat;
    }
}
