/*
 * Shows one day's body temperature readings as a list, a line chart, and highest, lowest and
 * average summaries. As with the blood pressure screen, the day comes from the intent or the date
 * selector, and each change asks the presenter to load that day. The presenter calls back through
 * showTempData and showTempSummary. showTempData gives the readings straight to the adapter and
 * rebuilds the chart entries from scratch on every call. The presenter is attached in
 * initListeners and detached in onDestroy.
 */
package com.tellatra.baoswatch.function.details.tempDeatails;

import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ViewIds;
import watch.app.core.ui.details.temp.TempDetailsView;
import watch.app.core.ui.details.temp.TempPresenter;
import watch.app.core.ui.details.temp.TempPresenterImpl;
import watch.app.core.ui.details.temp.TempValueFormatter;
import app.watch.core.util.DateUtils;
import app.util.AppLogger;
import app.util.PreferenceStore;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.view.DateView.DateSelectView;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.pigLollipop.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class TempDetailsActivity extends BaseActivity implements TempDetailsView {

    public Date selectedDate = new Date();
    public TempAdapter adapter;

    public List<TempBean> tempList = new ArrayList<>();
    /**
     * Chart points, cleared and rebuilt on each showTempData. Each point's x is minutes of the day
     * divided by 10, and its y is the temperature.
     */
    public List<Entry> chartEntries = new ArrayList<>();

    public TempPresenter presenter;

    @Override
    public void showTempData(List<? extends TempBean> temps) {
        AppLogger.Companion.log("showtempdate " + temps);
        // The adapter is null if data arrives before initViews creates it; in that case only the
        // chart is updated.
        BaseQuickAdapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.setNewData(temps);
        }
        chartEntries.clear();
        if (!temps.isEmpty()) {
            for (TempBean temp : temps) {
                int minutes = DateUtils.Companion.getMinutes(temp.getDate());
                // For example, a reading at 14:30 is 870 minutes, which gives x 87.0.
                chartEntries.add(new Entry((float) minutes / 10, temp.getTemp()));
            }
        }

        YAxis leftAxis = ((LineChart) findViewById(ViewIds.lc_temp)).getAxisLeft();
        leftAxis.setLabelCount(10);
        // Keeps 10 labels but passes force as false, so the chart may place them at rounder values
        // than exactly 10 evenly spaced ones.
        leftAxis.setLabelCount(leftAxis.getLabelCount(), false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.enableGridDashedLine(5.0f, 5.0f, 0.0f);
        // 1 = Fahrenheit
        if (PreferenceStore.Companion.getInt("CURR_UNIT_TEMP", 0) == 1) {
            for (int i = 0; i < chartEntries.size(); i++) {
                // Converts the stored Celsius values for display; for example, 37.0 becomes 98.6.
                chartEntries.get(i).setY(1.8f * chartEntries.get(i).getY() + 32);
            }
            // These bounds are the Celsius range converted: 35.5 gives 95.9 and 40.0 gives 104.0,
            // so both units show the same band.
            leftAxis.setAxisMinimum(95.9f);
            leftAxis.setAxisMaximum(104.0f);
        } else {
            leftAxis.setAxisMinimum(35.5f);
            leftAxis.setAxisMaximum(40.0f);
        }
        LineDataSet dataSet = new LineDataSet(chartEntries, "");
        dataSet.setColor(Color.parseColor("#ff5500"));
        dataSet.setCircleColor(Color.parseColor("#ff5500"));
        dataSet.setLineWidth(1.0f);
        dataSet.setDrawCircles(true);
        dataSet.setDrawValues(true);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        XAxis xAxis = ((LineChart) findViewById(ViewIds.lc_temp)).getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        ((LineChart) findViewById(ViewIds.lc_temp)).getAxisRight().setEnabled(false);
        ((LineChart) findViewById(ViewIds.lc_temp)).getLegend().setEnabled(false);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        // Starting just below 0 keeps a point at 00:00 from sitting on the axis edge.
        xAxis.setAxisMinimum(-0.5f);
        ((LineChart) findViewById(ViewIds.lc_temp)).getDescription().setEnabled(false);
        LineData data = new LineData(dataSet);
        // This call applies to every set in the data, so value labels are hidden despite the data
        // set's own earlier setting.
        data.setDrawValues(false);
        ((LineChart) findViewById(ViewIds.lc_temp)).setData(data);

        ((LineChart) findViewById(ViewIds.lc_temp)).invalidate();
        ((LineChart) findViewById(ViewIds.lc_temp)).animateX(500);

        // X values are minutes of the day / 10, so 144 covers a full day
        xAxis.setAxisMaximum(144.0f);
        // The axis maximum, label count and formatter are set after setData. They take effect when
        // the chart redraws, as it does during animateX.
        xAxis.setLabelCount(5);
        xAxis.setValueFormatter(new TempValueFormatter());
    }

    @Override
    public void initViews() {
        // The extra holds epoch milliseconds, and an absent extra falls back to the current time.
        selectedDate = new Date(getIntent().getLongExtra("TodayDate", new Date().getTime()));
        ((DateSelectView) findViewById(ViewIds.dsv_day)).setDayTime(selectedDate);
        AppLogger.Companion.log(" currDate  " + selectedDate);
        setupToolbar(getString(R.string.body_temperature), true);

        ((RecyclerView) findViewById(ViewIds.rv_Temp)).setLayoutManager(new LinearLayoutManager(this));
        adapter = new TempAdapter(R.layout.item_temp, tempList);
        adapter.openLoadAnimation(4);
        ((RecyclerView) findViewById(ViewIds.rv_Temp)).setAdapter(adapter);

        ((DateSelectView) findViewById(ViewIds.dsv_day)).setListener(new DateSelectView.onDateChageListener() {
            @Override
            public void OnChage(Date date) {
                selectedDate = date;
                // Stores the picked date, then reloads that day through the presenter.
                getPresenter().loadTempData(selectedDate);
            }
        });
    }

    @Override
    public void showTempSummary(
            String maxTemp,
            String maxTime,
            String minTemp,
            String minTime,
            String avgTemp
    ) {
        ((ThemeTextView) findViewById(ViewIds.tv_temp_highest)).setText(maxTemp);
        ((ThemeTextView) findViewById(ViewIds.tv_temp_highest_time)).setText(maxTime);
        ((ThemeTextView) findViewById(ViewIds.tv_temp_lowest)).setText(minTemp);
        ((ThemeTextView) findViewById(ViewIds.tv_temp_lowest_time)).setText(minTime);
        ((ThemeTextView) findViewById(ViewIds.tv_temp_avg)).setText(avgTemp);
    }

    public final TempPresenter getPresenter() {
        return presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_details;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        // The presenter lives from here until onDestroy detaches it. Its first load uses the date
        // that initViews took from the intent.
        presenter = new TempPresenterImpl();
        getPresenter().attachView(this);
        getPresenter().loadTempData(selectedDate);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is only assigned in initListeners, so this check guards teardown if it was
        // never created.
        if (presenter != null) {
            getPresenter().detachView();
        }
    }
}
