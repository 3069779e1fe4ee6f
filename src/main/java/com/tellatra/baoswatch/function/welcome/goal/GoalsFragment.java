/*
 * Shows one wheel of daily step goals, from 1000 to 30000 in steps of 1000, as the last page of
 * the wizard. initViews places the wheel on the user's stored goal. The save button writes the
 * chosen goal into userInfo, passes it to DeviceInfoHolder.updateUserInfo, starts
 * PermissionActivity and finishes the hosting activity; the previous-step button goes back.
 */
package com.tellatra.baoswatch.function.welcome.goal;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.ViewIds;
import app.onboard.listeners.EmptyItemSelectedListener;
import app.watch.core.data.DeviceInfoHolder;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.welcome.PermissionActivity;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.pigLollipop.R;

/**
 * Last page of the wizard: the daily step goal. Saving stores it (and sends the profile to the
 * watch) and opens the permission intro.
 */
public final class GoalsFragment extends BaseFragment implements View.OnClickListener {
    public UserInfo userInfo = DeviceInfoHolder.Companion.getInstance().getUserInfo();
    /**
     * Holds 30 entries once filled. The reference is final, but initViews fills the list.
     */
    public final List<String> goals = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goals;
    }

    @Override
    public void initViews() {
        // The loop appends without clearing, so the list must be filled once; a second initViews
        // call would double it to 60 entries.
        for (int i = 1000; i <= 30000; i += 1000) goals.add(String.valueOf(i));
        WheelView one = getView().findViewById(ViewIds.wv_one);
        // A stored goal off the grid, such as 7500, gives indexOf -1, which is clamped to 0 and
        // selects 1000; a goal of 8000 selects index 7.
        one.setCurrentItem(Math.max(0, goals.indexOf(String.valueOf(userInfo.getStepGoal()))));
        one.setAdapter(new ArrayWheelAdapter<>(goals));
        one.setOnItemSelectedListener(new EmptyItemSelectedListener());
        getView().findViewById(ViewIds.tv_previous_step).setOnClickListener(this);
        getView().findViewById(ViewIds.bt_skipsaveuser).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.tv_previous_step) {
            previousPage();
            return;
        }
        WheelView one = getView().findViewById(ViewIds.wv_one);
        // The position maps back through the same list: position 9 saves 10000.
        userInfo.setStepGoal(Integer.parseInt(goals.get(one.getCurrentItem())));
        DeviceInfoHolder.Companion.getInstance().updateUserInfo(userInfo);
        startActivity(new Intent(getActivity(), PermissionActivity.class));
        // Finishing the wizard activity removes it from the back stack, so Back from the
        // permission screen does not return to the wizard.
        requireActivity().finish();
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
