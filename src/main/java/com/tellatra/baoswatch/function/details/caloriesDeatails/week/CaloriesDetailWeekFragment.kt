/*
 * Shows one week of calories. loadWeekData builds seven date labels starting at the week start of
 * the picked date, queries the stored step records, and fills the bars and total. updateChart then
 * sets the label formatter and draws the bars with the goal percentage. showCalorieBars holds the
 * chart setup shared with the month view.
 */
package com.tellatra.baoswatch.function.details.caloriesDeatails.week

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.utils.time.DateFormatter
import app.watch.bridge.DeviceManager
import app.watch.bridge.StepQuery
import app.watch.core.util.DateUtils
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.function.details.distanceDeatails.week.BarChartXvalueFormarter
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R
import com.vicpin.krealmextensions.query
import java.util.Date

/* 卡路里详情周: one bar per day of the week of the picked date, the week's total and its share of the goal. */
class CaloriesDetailWeekFragment : BaseFragment() {
    /**
     * One label per bar position 0 to 6, rewritten on each load.
     */
    private val weekLabels = arrayOfNulls<String>(7)
    private val barEntries = ArrayList<BarEntry>()
    private var totalCalories = 0f
    var selectedDate = Date()

    override fun getLayoutId() = R.layout.fragment_calories_deatail_range

    override fun initViews() {
        requireView().findViewById<DateSelectView>(R.id.dsv_range).setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadWeekData(selectedDate)
                updateChart()
            }
        })
    }

    override fun onVisibleDataLoaded() {
        loadWeekData(selectedDate)
        updateChart()
    }

    override fun loadInitialData() {}

    override fun refreshData() {}

    private fun loadWeekData(date: Date) {
        barEntries.clear()
        var day = DateUtils.getWeekStart(date)
        for (i in 0..6) {
            // Each label is in month/day form, built from DateUtils for each of the seven
            // consecutive days.
            weekLabels[i] = DateUtils.getMonth(day).toString() + "/" + DateUtils.getDay(day)
            day = DateUtils.nextDay(day)
        }
        val list = StepBean().query<StepBean>(StepQuery(DeviceManager.instance.deviceInfo.bleAddress, false, date))
        totalCalories = list.sumOf { it.calorie.toDouble() }.toFloat()
        // x is the record's day of the week, the index the formatter looks up in weekLabels.
        list.forEach { barEntries.add(BarEntry(DateFormatter.getDayOfWeek(it.date), it.calorie)) }
    }

    private fun updateChart() {
        val barChart = requireView().findViewById<BarChart>(R.id.bc_calories_detail)
        // The formatter is set before showCalorieBars so the redraw it triggers uses the new
        // labels.
        barChart.xAxis.valueFormatter = BarChartXvalueFormarter(weekLabels)
        barChart.showCalorieBars(barEntries, 6f, ContextCompat.getColor(mActivity, R.color.green_heart_color))
        val goal = DeviceManager.instance.userInfo.caloriesGoal
        requireView().findViewById<TextView>(R.id.tv_calories).text = totalCalories.toInt().toString()
        // For example, 1500 kcal against a goal of 300 shows 500 %. A goal of 0 gives an infinite
        // or NaN ratio, which toInt turns into Int.MAX_VALUE or 0.
        requireView().findViewById<TextView>(R.id.tv_calories_goal_proportion).text = "${(totalCalories / goal * 100).toInt()} %"
        requireView().findViewById<TextView>(R.id.tv_goal_calories).text = goal.toInt().toString()
    }
}

/** The bars of a week or month of calories: one per entry, on an x axis from -0.5 to [axisMaximum]. */
internal fun BarChart.showCalorieBars(entries: List<BarEntry>, axisMaximum: Float, color: Int) {
    description.isEnabled = false
    xAxis.position = XAxis.XAxisPosition.BOTTOM
    // Starting at -0.5 keeps the bar centred on x = 0 fully inside the chart.
    xAxis.axisMinimum = -0.5f
    xAxis.axisMaximum = axisMaximum
    axisLeft.axisMinimum = 0f
    axisRight.isEnabled = false
    legend.isEnabled = false
    val set1 = BarDataSet(entries, "")
    set1.setColors(color)
    set1.setDrawValues(false)
    // Each bar is half of one x unit wide, leaving a gap between neighbouring days.
    data = BarData(set1).also { it.barWidth = 0.5f }
    invalidate()
}
