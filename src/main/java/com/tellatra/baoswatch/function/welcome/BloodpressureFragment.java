/*
 * Lets the user pick systolic and diastolic values on two wheels, as one page of the wizard.
 * initViews fills the lists and sets each wheel to the entry matching highPressure or lowPressure.
 * The select listeners receive this fragment and their list. The save button joins the two strings
 * as "high/low" on userInfo, saves it through DeviceInfoHolder and moves on; the previous-step
 * button goes back.
 */
package com.tellatra.baoswatch.function.welcome;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ViewIds;
import app.onboard.listeners.BloodpressureHighSelectListener;
import app.onboard.listeners.BloodpressureLowSelectListener;
import app.watch.core.data.DeviceInfoHolder;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.pigLollipop.R;

/**
 * Blood pressure page: high (wv_one) and low (wv_two) in mmHg, stored as "high/low" as the
 * calibration screen reads it.
 */
public final class BloodpressureFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Fetched once when the fragment is constructed and reused by every save.
     */
    public UserInfo userInfo = DeviceInfoHolder.Companion.getInstance().getUserInfo();
    /**
     * These strings must equal an entry of the wheel lists: 120 is index 50 of the highs and 80 is
     * index 40 of the lows.
     */
    public String highPressure = "120";
    public String lowPressure = "80";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bloodpressure;
    }

    @Override
    public void initViews() {
        List<String> highs = new ArrayList<>();
        // The highs run 70 to 200 (131 entries) and the lows 40 to 130 (91 entries). Nothing
        // requires high to exceed low, so 90 over 120 is saved as "90/120".
        for (int i = 70; i <= 200; i++) highs.add(String.valueOf(i));
        List<String> lows = new ArrayList<>();
        for (int i = 40; i <= 130; i++) lows.add(String.valueOf(i));
        WheelView one = getView().findViewById(ViewIds.wv_one);
        WheelView two = getView().findViewById(ViewIds.wv_two);
        // The position is set before the adapter, from the index of the current string: the
        // default "120" gives 50.
        one.setCurrentItem(highs.indexOf(highPressure));
        one.setAdapter(new ArrayWheelAdapter<>(highs));
        one.setOnItemSelectedListener(new BloodpressureHighSelectListener(this, highs));
        two.setCurrentItem(lows.indexOf(lowPressure));
        two.setAdapter(new ArrayWheelAdapter<>(lows));
        two.setOnItemSelectedListener(new BloodpressureLowSelectListener(this, lows));
        getView().findViewById(ViewIds.tv_previous_step).setOnClickListener(this);
        getView().findViewById(ViewIds.bt_skipsaveuser).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.tv_previous_step) {
            previousPage();
            return;
        }
        // With the defaults this stores "120/80".
        userInfo.setBloodPressure(highPressure + "/" + lowPressure);
        DeviceInfoHolder.Companion.getInstance().saveUserInfo(userInfo, false);
        nextPage();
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
}
