/*
 * Shows one month of calories. On first visibility, or on a new date from the picker,
 * loadMonthData refills the bar entries and the total from the stored step records. updateChart
 * then draws the bars and writes the total, the average and the goal.
 */
package com.tellatra.baoswatch.function.details.caloriesDeatails.month

import android.widget.TextView
import androidx.core.content.ContextCompat
import app.watch.bridge.DeviceManager
import app.watch.bridge.MonthStepFilter
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.function.details.caloriesDeatails.week.showCalorieBars
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R
import com.vicpin.krealmextensions.query
import java.util.Date

/* 卡路里详情月: one bar per day of the month of the picked date, the month's total and the average of the recorded days. */
class CaloriesDetailMonthFragment : BaseFragment() {
    private val barEntries = ArrayList<BarEntry>()
    private var totalCalories = 0f
    /**
     * Starts at the current date, so the first load shows this month.
     */
    var selectedDate = Date()

    override fun getLayoutId() = R.layout.fragment_calories_deatail_range

    override fun initViews() {
        requireView().findViewById<DateSelectView>(R.id.dsv_range).setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadMonthData(selectedDate)
                updateChart()
            }
        })
    }

    override fun onVisibleDataLoaded() {
        loadMonthData(selectedDate)
        updateChart()
    }

    override fun loadInitialData() {}

    override fun refreshData() {}

    private fun loadMonthData(date: Date) {
        barEntries.clear()
        val list = StepBean().query<StepBean>(MonthStepFilter(DeviceManager.instance.deviceInfo.bleAddress, false, date))
        totalCalories = list.sumOf { it.calorie.toDouble() }.toFloat()
        // Each record becomes a bar at x equal to its day of the month.
        list.forEach { barEntries.add(BarEntry(it.day.toFloat(), it.calorie)) }
    }

    private fun updateChart() {
        // With the x axis running from -0.5 to 31.5, bars for days up to 31 fit inside the chart.
        requireView().findViewById<BarChart>(R.id.bc_calories_detail)
                .showCalorieBars(barEntries, 31.5f, ContextCompat.getColor(mActivity, R.color.green_heart_color))
        // Averages over recorded days only: for example, three records totalling 900 kcal give
        // 300. No records give 0 rather than 0/0.
        val average = if (barEntries.isEmpty()) 0f else totalCalories / barEntries.size
        requireView().findViewById<TextView>(R.id.tv_calories).text = totalCalories.toInt().toString()
        // On the month view, the field named for the goal proportion shows this average.
        requireView().findViewById<TextView>(R.id.tv_calories_goal_proportion).text = average.toInt().toString()
        requireView().findViewById<TextView>(R.id.tv_goal_calories).text = DeviceManager.instance.userInfo.caloriesGoal.toInt().toString()
    }
}
