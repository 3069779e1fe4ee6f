/*
 * Shows one day's blood pressure readings as a list and a chart, along with the highest and lowest
 * values and their times. The day comes from the launching intent and can then be changed through
 * the date selector. Each change asks the presenter to load readings for the newly picked date.
 * The presenter is created and attached to this activity in initListeners, and the activity
 * implements the view callbacks showBpList and showBpSummary. bpList is the one list shared by the
 * adapter and the chart.
 */
package com.tellatra.baoswatch.function.details.bpDeatails;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import watch.app.core.ui.details.bp.BPDetailsView;
import watch.app.core.ui.details.bp.BPPresenter;
import watch.app.core.ui.details.bp.BPPresenterImpl;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.BPBean;
import com.tellatra.baoswatch.function.ecg.CalibrationActivity;
import com.tellatra.baoswatch.view.AccumulationView;
import com.tellatra.baoswatch.view.DateView.DateSelectView;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.pigLollipop.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BPDetailsActivity extends BaseActivity implements BPDetailsView {
    public BPDetailsAdapter adapter;

    public Date selectedDate = new Date();

    /**
     * The same instance is handed to the adapter in initViews. showBpList refills it in place
     * rather than replacing it.
     */
    public List<BPBean> bpList = new ArrayList<>();

    public BPPresenter presenter;

    @Override
    public void initViews() {
        // The extra holds epoch milliseconds. When it is absent, the current time is used, so the
        // screen opens on today.
        selectedDate = new Date(getIntent().getLongExtra("TodayDate", new Date().getTime()));
        ((DateSelectView) findViewById(ViewIds.dsv_day)).setDayTime(selectedDate);
        setupToolbar(getString(R.string.str_main_bp), true);
        // The calibration icon opens CalibrationActivity.
        findViewById(R.id.iv_calibration).setOnClickListener(v -> navigateTo(CalibrationActivity.class));

        ((RecyclerView) findViewById(ViewIds.rv_BP)).setLayoutManager(new LinearLayoutManager(this));
        adapter = new BPDetailsAdapter(R.layout.item_blood_pressure, bpList);
        adapter.openLoadAnimation(4);
        ((RecyclerView) findViewById(ViewIds.rv_BP)).setAdapter(adapter);

        ((DateSelectView) findViewById(ViewIds.dsv_day)).setListener(new DateSelectView.onDateChageListener() {
            @Override
            public void OnChage(Date date) {
                selectedDate = date;
                // Stores the picked date so later loads use it, then asks the presenter for that
                // day's readings.
                getPresenter().loadBpData(selectedDate);
            }
        });
    }

    public final BPPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_b_p_details;
    }

    @Override
    public void initListeners() {
        // Creates the presenter, attaches this activity as its view, and loads data for the date
        // that initViews took from the intent.
        presenter = new BPPresenterImpl();
        getPresenter().attachView(this);
        getPresenter().loadBpData(selectedDate);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void showBpList(List<? extends BPBean> list) {
        // Clearing and refilling keeps the list the adapter was built with, so the adapter and the
        // chart both see the new readings.
        bpList.clear();
        bpList.addAll(list);
        // Guards the case where data arrives before initViews has created the adapter.
        if (adapter != null) {
            adapter.setNewData(bpList);
        }
        ((AccumulationView) findViewById(ViewIds.av_BP)).setBPData(bpList);
    }

    /**
     * The strings are shown as given, with no formatting done here.
     */
    @Override
    public void showBpSummary(String maxBp, String maxTime, String minBp, String minTime) {
        ((ThemeTextView) findViewById(ViewIds.tv_bp_lowest)).setText(minBp);
        ((ThemeTextView) findViewById(ViewIds.tv_bp_lowest_time)).setText(minTime);

        ((ThemeTextView) findViewById(ViewIds.tv_bp_highest)).setText(maxBp);
        ((ThemeTextView) findViewById(ViewIds.tv_bp_highest_time)).setText(maxTime);
    }
}
