/*
 * Lets the user pick a height on three wheels: the whole value, its fraction and the unit, cm or
 * ft-in. The CURR_UNIT_HEIGHT preference picks the starting unit and which number and fraction
 * lists the first two wheels show. The select listeners get this fragment and all the lists, and
 * update selectedNumber and selectedFloat through the setters. HeightSaveClickListener on the save
 * button receives the fragment.
 */
package com.tellatra.baoswatch.function.welcome;

import java.util.ArrayList;
import java.util.List;

import app.ViewIds;
import app.onboard.listeners.HeightFloatSelectListener;
import app.onboard.listeners.HeightSaveClickListener;
import app.onboard.listeners.HeightUnitSelectListener;
import app.onboard.listeners.HeightValueSelectListener;
import app.util.PreferenceStore;
import app.watch.core.data.DeviceInfoHolder;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.pigLollipop.R;

/**
 * First page of the profile wizard: height as whole value, fraction and unit (cm or ft-in).
 */
public final class HeightFragment extends BaseFragment {
    /**
     * Fetched once at construction. height is read from it by the next initialiser, so userInfo
     * must stay declared first.
     */
    public UserInfo userInfo = DeviceInfoHolder.Companion.getInstance().getUserInfo();
    public float height = userInfo.getHeight();
    public String selectedNumber = "170";
    /** Carries its own dot (".0") in centimetres, the inch mark ("0\"") in feet. */
    public String selectedFloat = ".0";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_height;
    }

    @Override
    public void initViews() {
        // The lists hold 100 to 250 cm (151 entries), the tenths .0 to .9, 3' to 8' and 0" to 11".
        List<String> centimetres = new ArrayList<>();
        List<String> decimals = new ArrayList<>();
        List<String> feet = new ArrayList<>();
        List<String> inches = new ArrayList<>();
        for (int i = 100; i <= 250; i++) centimetres.add(String.valueOf(i));
        for (int i = 0; i <= 9; i++) decimals.add("." + i);
        for (int i = 3; i <= 8; i++) feet.add(i + "'");
        for (int i = 0; i <= 11; i++) inches.add(i + "\"");
        List<String> units = new ArrayList<>();
        units.add(getString(R.string.sport_unit_cm));
        units.add(getString(R.string.ftin));

        // Any stored value other than 0 counts as ft-in.
        boolean metric = PreferenceStore.Companion.getInt("CURR_UNIT_HEIGHT", 0) == 0;
        List<String> numbers = metric ? centimetres : feet;
        List<String> fractions = metric ? decimals : inches;
        WheelView one = getView().findViewById(ViewIds.wv_one);
        WheelView two = getView().findViewById(ViewIds.wv_two);
        WheelView three = getView().findViewById(ViewIds.wv_three);
        // Index 70 is "170" in centimetres and index 2 is "5'" in feet; the position is set before
        // the adapter.
        one.setCurrentItem(metric ? 70 : 2);
        one.setAdapter(new ArrayWheelAdapter<>(numbers));
        one.setOnItemSelectedListener(new HeightValueSelectListener(this, centimetres, feet));
        two.setAdapter(new ArrayWheelAdapter<>(fractions));
        two.setOnItemSelectedListener(new HeightFloatSelectListener(this, decimals, inches));
        // The two-entry unit wheel must not wrap. Index 0 is cm and index 1 is ft-in, matching the
        // order in which units was filled.
        three.setCyclic(false);
        three.setCurrentItem(metric ? 0 : 1);
        three.setAdapter(new ArrayWheelAdapter<>(units));
        three.setOnItemSelectedListener(new HeightUnitSelectListener(this, centimetres, decimals, feet, inches));
        // selectedNumber is read back from the wheel so it matches what is shown, "170" or "5'".
        // selectedFloat is reset to the first fraction, ".0" or "0\"".
        selectedNumber = numbers.get(one.getCurrentItem());
        selectedFloat = fractions.get(0);
        getView().findViewById(ViewIds.bt_skipsaveuser).setOnClickListener(new HeightSaveClickListener(this));
    }

    @Override
    public void loadInitialData() {
    }

    @Override
    public void onVisibleDataLoaded() {
    }

    @Override
    public void refreshData() {
    }

    public final void setSelectedNumber(String selectedNumber) {
        this.selectedNumber = selectedNumber;
    }

    public final void setSelectedFloat(String selectedFloat) {
        this.selectedFloat = selectedFloat;
    }
}
