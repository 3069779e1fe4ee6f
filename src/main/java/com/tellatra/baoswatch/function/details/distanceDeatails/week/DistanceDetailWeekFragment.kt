/*
 * Shows one week of distance from step records: loadWeekData fills the seven day labels, the bar
 * entries and the total distance, and updateChart then draws the bar chart and fills the goal,
 * total and unit text views from that shared state. The two run as a pair, loading first and then
 * drawing, when the page becomes visible and again whenever the date selector reports a new date.
 * Distances are shown in km, or converted to miles when the stored unit preference is 1.
 */
package com.tellatra.baoswatch.function.details.distanceDeatails.week

import androidx.core.content.ContextCompat
import app.common.utils.time.DateFormatter
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import app.watch.bridge.DeviceManager
import app.watch.core.util.DateUtils
import app.util.PreferenceStore
import app.watch.bridge.StepQuery
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.vicpin.krealmextensions.query
import kotlinx.android.synthetic.main.fragment_distance_deatail_week.*
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date

class DistanceDetailWeekFragment : BaseFragment(), OnChartValueSelectedListener {

    /**
     * Reset at the start of each load and then set to the sum of every queried record's distance;
     * updateChart reads it for the goal percentage and the total shown.
     */
    private var totalDistance = 0.0f
    /**
     * One bar per queried record, with x from the record's day of week and y its distance; cleared
     * on each load.
     */
    private val barEntries: ArrayList<BarEntry> = ArrayList()
    /**
     * Read once, when the fragment is created; the shown code never reloads it, so a goal changed
     * later appears only in a new instance.
     */
    private var distanceGoal = DeviceManager.instance.userInfo.distanceGoal
    private var selectedDate = Date()
    /**
     * Seven "month/day" strings, filled by loadWeekData and read by the x axis formatter through
     * their index.
     */
    private val weekLabels = arrayOfNulls<String>(7)

    private fun loadWeekData(today: Date) {
        totalDistance = 0.0f
        barEntries.clear()
        // The labels take seven consecutive days from the week start of selectedDate; a start with
        // month 3 and day 4 gives "3/4", then "3/5", and so on.
        var date = DateUtils.getWeekStart(selectedDate)
        for (i in 0..6) {
            weekLabels[i] = DateUtils.getMonth(date).toString() + "/" + DateUtils.getDay(date)
            date = DateUtils.nextDay(date)
        }
        val bleAddress = DeviceManager.instance.deviceInfo.bleAddress
        // The query gets the bound device's BLE address and the today argument; the labels above
        // come from selectedDate.
        val list = StepBean().query<StepBean>(StepQuery(bleAddress, false, today))
        // The sum is taken in Double and narrowed to Float once, so rounding does not build up
        // record by record.
        totalDistance = list.sumByDouble { it.distance.toDouble() }.toFloat()
        list.forEach {
            // The x position is whatever DateFormatter.getDayOfWeek returns; the x axis runs from
            // -0.5 to 6, so only values 0 to 6 land on a day slot.
            val pointer = DateFormatter.getDayOfWeek(it.date)
            val value = it.distance
            barEntries.add(BarEntry(pointer, value))
        }
    }

    /**
     * Expects loadWeekData to have run first, since it reads barEntries, weekLabels and
     * totalDistance as they were left.
     */
    private fun updateChart() {
        bc_distance_week_detail.apply {
            setOnChartValueSelectedListener(this@DistanceDetailWeekFragment)
            setDrawBarShadow(false)
            setDrawValueAboveBar(true)
            setScaleXEnabled(false)
            description.isEnabled = false
            setMaxVisibleValueCount(24)
            setPinchZoom(false)
            setDrawGridBackground(false)

            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                granularity = 1f
                labelCount = 7
                axisMaximum = 6F
                // The minimum of -0.5 leaves room for half of the 0.5-wide first bar left of slot
                // 0.
                axisMinimum = -0.5F
                valueFormatter = BarChartXvalueFormarter(weekLabels)
            }

            axisLeft.apply {
                setLabelCount(10, false)
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                spaceTop = 10F
                axisMinimum = 0f
                // The top is at least 6, or the tallest bar if higher: a tallest bar of 4.2 gives
                // 6, one of 9.3 gives 9.3.
                axisMaximum = maxOf(6F, barEntries.maxOfOrNull { it.y } ?: 0F)
                enableGridDashedLine(5F, 5F, 0F)
            }
            axisRight.setEnabled(false)
            legend.setEnabled(false)

        }
        val barChart = bc_distance_week_detail
        val color = ContextCompat.getColor(AppApplciation.appContext, R.color.green_heart_color)
        // reuse the existing data set when the chart already holds data
        if (barChart.data != null && barChart.data.dataSetCount > 0) {
            // In this branch the color and bar width set when the data was first built are kept;
            // only the entries are swapped.
            val set1 = barChart.data.getDataSetByIndex(0) as BarDataSet
            set1.values = barEntries
            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(barEntries, "")
            set1.setColors(color)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(set1)
            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            data.barWidth = 0.5f
            barChart.data = data
        }
        for (set in barChart.data.dataSets) {
            set.setDrawValues(false)
        }
        barChart.animateXY(1000, 1000)
        barChart.invalidate()
        // The percentage is truncated toward zero: 7.5 km against a 5 km goal shows "150", and 3.4 km
        // shows "68". A goal of 0 gives Infinity, shown as Int.MAX_VALUE, or NaN, shown as 0.
        val goalPercent: Float = totalDistance / distanceGoal * 100
        tv_distance_goal_proportion.text = goalPercent.toInt().toString()
        var unitNames = arrayOfNulls<String>(2)
        unitNames[0] = AppApplciation.appContext.resources.getString(R.string.kmdistanceunit)
        unitNames[1] = AppApplciation.appContext.resources.getString(R.string.imdistanceunit)
        // This value indexes unitNames, so it must be 0 (km) or 1 (miles). Any other value
        // throws.
        val currentUnit = PreferenceStore.getInt(
            "CURR_UNIT", 0
        )
        var currentTotalDistance = totalDistance
        var distanceGoalFormat = distanceGoal
        if (currentUnit == 1) {
            // 0.6213712 converts km to miles: 10 km shows as "6.21" and a 5 km goal as "3.1".
            currentTotalDistance = totalDistance * 0.6213712f
            distanceGoalFormat =distanceGoal * 0.6213712f
        }
        tv_goal_distance.text =DecimalFormat("0.0")
            .apply {
                // The separator is fixed to '.', so the text reads "3.1" and not "3,1" in locales
                // that use a comma.
                decimalFormatSymbols = DecimalFormatSymbols().apply {
                    decimalSeparator = '.'
                }
            }.format(distanceGoalFormat).toString()
        tv_distance_unit.text =unitNames.get(currentUnit).toString()
        tv_distance_unit_goal.text =unitNames.get(currentUnit).toString()
        tv_distance.text =
            DecimalFormat("0.00")
                .apply {
                    decimalFormatSymbols = DecimalFormatSymbols().apply {
                        decimalSeparator = '.'
                    }
                }.format(currentTotalDistance).toString()
    }

    /**
     * Selecting a bar does nothing.
     */
    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }


    override fun getLayoutId() = R.layout.fragment_distance_deatail_week

    override fun onNothingSelected() {

    }

    override fun loadInitialData() {
    }

    override fun initViews() {
        // Each date the selector reports becomes selectedDate and is loaded and drawn at once.
        dsv_week.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadWeekData(selectedDate)
                updateChart()
            }
        })
    }

    override fun onVisibleDataLoaded() {
        // Loads with the current time, not with selectedDate, each time the page becomes visible.
        loadWeekData(Date())
        updateChart()
    }

    override fun refreshData() {
    }

}
