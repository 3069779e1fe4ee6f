/*
 * Shows one day's distance as hourly bars, with the day's total, the user's goal and the percent
 * of the goal reached. The date comes either from the date picker set up in initViews or from the
 * sticky "TodayDate" bus event, which is only received between onStart and onStop. Both paths
 * store selectedDate and call loadStepData. loadStepData refills the shared totalDistance and
 * barEntries from the database and then calls refreshChart, which draws those two fields and
 * writes the text views.
 */
package com.tellatra.baoswatch.function.details.distanceDeatails.day

import androidx.core.content.ContextCompat
import app.common.utils.time.DateFormatter
import app.watch.bridge.DayStepFilter
import app.watch.bridge.DeviceManager
import app.watch.core.event.BusEvent
import app.util.AppLogger
import app.util.PreferenceStore
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.highlight.Highlight
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.vicpin.krealmextensions.querySorted
import helper.AppHelper
import io.realm.Sort
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import kotlinx.android.synthetic.main.fragment_distance_deatail_day.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DistanceDetailDayFragment : BaseFragment(), OnChartValueSelectedListener {


    /**
     * The day's distance in kilometres, as taken from the latest matching record; it stays 0 when
     * no record matches.
     */
    private var totalDistance = 0f
    /**
     * Read on each use, like the chart axis top below on each refresh.
     */
    private val distanceGoal get() = DeviceManager.instance.userInfo.distanceGoal
    /**
     * One list kept for the fragment's whole life and cleared on every load; when the chart
     * already has a data set, that set is handed this same list as its values.
     */
    private val barEntries: MutableList<BarEntry> = ArrayList()
    var selectedDate = Date()

    override fun getLayoutId(): Int {
        return R.layout.fragment_distance_deatail_day
    }

    override fun initViews() {
        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadStepData(selectedDate)
            }
        })
    }

    override fun loadInitialData() {

    }

    fun initData() {

    }

    override fun refreshData() {

    }

    override fun onVisibleDataLoaded() {
    }

    /**
     * 通知播报当前日期
     * @param event BusEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.POSTING)
    fun onGetEvent(event: BusEvent) {
        // A null type is ignored, and so is any type other than "TodayDate". The event is sticky,
        // so the last date posted is also delivered when registerEventBus runs in onStart.
        event.type?.let {
            when (it) {
                "TodayDate" -> {
                    // The payload must be a Date; any other type makes this cast throw.
                    selectedDate = event.data as Date
                    dsv_day.setDayTime(selectedDate)
                    AppLogger.log("onGetEvent $selectedDate")
                    loadStepData(selectedDate)
                }
            }
        }
    }

    private fun loadStepData(selectedDate: Date) {
        val deviceManager = DeviceManager.instance


        totalDistance = 0f
        barEntries.clear()
        // Each record becomes one bar: x is its hour of day (0 to 23) and y is its distance.
        StepBean().querySorted("date", Sort.ASCENDING, DayStepFilter(deviceManager.deviceInfo.bleAddress, true, selectedDate))
                .forEach { barEntries.add(BarEntry(DateFormatter.toHourOfDay(it.date).toFloat(), it.distance)) }

        // The same filter with the flag false, sorted newest first; only the first record's
        // distance is used as the day total.
        val todayResults = StepBean().querySorted("date", Sort.DESCENDING, DayStepFilter(deviceManager.deviceInfo.bleAddress, false, selectedDate))
        if (todayResults.isNotEmpty()) {
            val todayResult = todayResults.first()
            totalDistance = todayResult.distance
        }

        refreshChart()
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    private fun refreshChart() {
        bc_distance_detail.run {
            setOnChartValueSelectedListener(this@DistanceDetailDayFragment)

            setDrawBarShadow(false)
            setScaleXEnabled(false)
            setDrawValueAboveBar(true)
            description.isEnabled = false

            // The axis runs from -0.5 to 25 so the hour-0 bar, 0.5 wide, is not cut off at the
            // left edge; granularity 1 keeps labels on whole hours.
            AppHelper.configureXAxis(this, 24, false, false, "barChart.getXAxis()").run {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                granularity = 1.0f
                labelCount = 7
                axisMaximum = 25.0f
                axisMinimum = -0.5f
                setValueFormatter(getValueFormatter())
            }

            AppHelper.configureLeftAxis(this, "barChart.axisLeft", 10).run {
                setLabelCount(labelCount, false)
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                spaceTop = 10.0f
                axisMinimum = 0.0f
                // The axis top is the current distance goal, so the bar heights are shown against
                // the goal.
                setAxisMaximum(DeviceManager.instance.userInfo.distanceGoal)
                enableGridDashedLine(5.0f, 5.0f, 0.0f)
            }
            axisRight.isEnabled = false
            legend.isEnabled = false
        }

        // 已有数据集时更新数据，否则新建柱状图数据
        val barChart = bc_distance_detail
        val color = ContextCompat.getColor(AppApplciation.appContext, R.color.green_heart_color)
        // Reusing the first set means replacing its values and then notifying the set, the data
        // and the chart in that order, so that the bounds are recomputed before the redraw.
        if (barChart.data != null && barChart.data.dataSetCount > 0) {
            val set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = barEntries
            set1.notifyDataSetChanged()
            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(barEntries, "")
            val data = AppHelper.createBarDataSet(AppHelper.colorDataSets(set1, intArrayOf(color), set1), 10.0f)
            data.barWidth = 0.5f
            barChart.data = data
        }
        // Highlighting is turned off on every set, so a tap never marks a bar.
        for (set in barChart.data.dataSets) {
            set.setHighlightEnabled(false)
        }
        barChart.animateXY(1000, 1000)
        barChart.invalidate()

        AppApplciation.appContext.resources.run {
            val distanceUnit = arrayOf(
                    getString(R.string.kmdistanceunit),
                    getString(R.string.imdistanceunit)
            )
            // This value indexes the two-entry unit array, so it must be 0 (km) or 1 (miles).
            val currentUnit = PreferenceStore.getInt("CURR_UNIT", 0)
            var totalDistanceFormat = totalDistance
            var distanceGoalFormat = distanceGoal //目标值

            // 单位为英里时由公里换算
            if (currentUnit == 1) {
                // Both values are converted from km to miles, e.g. a 5 km goal becomes 3.106856,
                // which is shown as "3.1".
                totalDistanceFormat *= 0.6213712f
                distanceGoalFormat *= 0.6213712f
            }

            //设置目标值
            val goalFormat = DecimalFormat("0.0")
            val goalSymbols = DecimalFormatSymbols()
            // The '.' separator is forced so the text keeps a dot in locales that use a comma.
            goalSymbols.decimalSeparator = '.'
            goalFormat.decimalFormatSymbols = goalSymbols
            tv_goal_distance.text = goalFormat.format(distanceGoalFormat)
            tv_distance_unit.text = distanceUnit[currentUnit]
            tv_distance_unit_goal.text = distanceUnit[currentUnit]


            val distanceFormat = DecimalFormat("0.00")
            val distanceSymbols = DecimalFormatSymbols()
            distanceSymbols.decimalSeparator = '.'
            distanceFormat.decimalFormatSymbols = distanceSymbols
            tv_distance.text = distanceFormat.format(totalDistanceFormat)

            // This uses the unconverted values, so the percent does not depend on the unit; toInt
            // truncates, e.g. 2.49 / 5 * 100 = 49.8 shows "49 %". A zero goal gives Infinity, or
            // NaN if the total is also 0.
            val floatRatio = totalDistance / distanceGoal * 100
            tv_distance_goal_proportion.text = "${floatRatio.toInt()} %"
        }

    }

}
