/*
 * Lets the user pick a birth date on three WheelViews, as one page of the profile wizard.
 * initViews fills the day, month and year lists and attaches listeners. The month and year
 * listeners receive this fragment and their lists, and can reach the public year and month fields.
 * The save button builds a yyyy-MM-dd string from year, month and the day wheel, stores it in the
 * UserInfo through DeviceInfoHolder and moves to the next page; the previous-step button goes
 * back.
 */
package com.tellatra.baoswatch.function.welcome;

import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.ViewIds;
import app.onboard.listeners.BirthdayMonthSelectListener;
import app.onboard.listeners.BirthdayYearSelectListener;
import app.onboard.listeners.EmptyItemSelectedListener;
import app.watch.core.data.DeviceInfoHolder;
import app.watch.core.util.DateUtils;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.view.PickerView.adapter.ArrayWheelAdapter;
import com.tellatra.baoswatch.view.WheelView.view.WheelView;
import com.tellatra.pigLollipop.R;

/**
 * Birthday page: day (wv_one), month (wv_two, refills the days) and year (wv_three); the save keeps it in the profile.
 */
public final class BirthdayFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The starting values are 1996 and January, which size the first day list to 31 entries.
     */
    public int year = 1996;
    public int month = 1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_birthday;
    }

    @Override
    public void initViews() {
        List<String> days = new ArrayList<>();
        // The day count comes from the year and month held at this moment: February 1996 would
        // give 29 entries.
        for (int i = 1; i <= DateUtils.Companion.getDaysInMonth(year, month); i++) days.add(String.valueOf(i));
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) months.add(String.valueOf(i));
        List<String> years = new ArrayList<>();
        // Years run from 1920 to the current year inclusive, so 1996 sits at index 76.
        for (int i = 1920; i <= Calendar.getInstance().get(Calendar.YEAR); i++) years.add(String.valueOf(i));
        WheelView one = getView().findViewById(ViewIds.wv_one);
        WheelView two = getView().findViewById(ViewIds.wv_two);
        WheelView three = getView().findViewById(ViewIds.wv_three);
        one.setAdapter(new ArrayWheelAdapter<>(days));
        one.setOnItemSelectedListener(new EmptyItemSelectedListener());
        two.setAdapter(new ArrayWheelAdapter<>(months));
        two.setOnItemSelectedListener(new BirthdayMonthSelectListener(this, days));
        // The year wheel's position is set before its adapter. indexOf returns -1 only when year
        // lies outside 1920 to the current year.
        three.setCurrentItem(years.indexOf(String.valueOf(year)));
        three.setAdapter(new ArrayWheelAdapter<>(years));
        three.setOnItemSelectedListener(new BirthdayYearSelectListener(this, years));
        getView().findViewById(ViewIds.tv_previous_step).setOnClickListener(this);
        getView().findViewById(ViewIds.bt_skipsaveuser).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.tv_previous_step) {
            previousPage();
        } else {
            UserInfo userInfo = DeviceInfoHolder.Companion.getInstance().getUserInfo();
            // The day wheel is zero-based, so position 0 is day 1. With zero-padding, year 1996,
            // month 1 and position 4 are saved as "1996-01-05".
            int day = ((WheelView) getView().findViewById(ViewIds.wv_one)).getCurrentItem() + 1;
            userInfo.setBirthday(String.format(Locale.US, "%d-%02d-%02d", year, month, day));
            DeviceInfoHolder.Companion.getInstance().saveUserInfo(userInfo, false);
            nextPage();
        }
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
