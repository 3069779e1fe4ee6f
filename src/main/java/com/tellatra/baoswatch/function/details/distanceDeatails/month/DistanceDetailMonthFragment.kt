/*
 * Shows one month's distance as daily bars, with the month total, a per-record average and the
 * goal. onVisibleDataLoaded loads the current month, and date-picker changes load the chosen one.
 * Each path calls loadDistanceData and then refreshChart, which draws the totalDistance and
 * barEntries that the load has just refilled. Unlike the day view, the total is the sum of all
 * matching records, and the goal is read only once.
 */
package com.tellatra.baoswatch.function.details.distanceDeatails.month

import androidx.core.content.ContextCompat
import app.watch.bridge.DeviceManager
import app.watch.bridge.MonthStepFilter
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
import com.vicpin.krealmextensions.query
import helper.AppHelper
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import kotlinx.android.synthetic.main.fragment_distance_deatail_month.*

class DistanceDetailMonthFragment : BaseFragment(), OnChartValueSelectedListener {


    private var totalDistance = 0f
    // Read once, when the fragment is constructed, so a goal changed later is not shown until a
    // new instance is made.
    private var distanceGoal = DeviceManager.instance.userInfo.distanceGoal
    private val barEntries: MutableList<BarEntry> = ArrayList()
    var selectedDate = Date()

    override fun getLayoutId(): Int {
        return R.layout.fragment_distance_deatail_month
    }

    override fun initViews() {
        dsv_month.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadDistanceData(selectedDate)
                refreshChart()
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
        loadDistanceData(Date())
        refreshChart()
    }


    private fun loadDistanceData(selectedDate: Date) {
        val address = DeviceManager.instance.deviceInfo.bleAddress
        totalDistance = 0f
        barEntries.clear()
        // Every record that the filter matches is summed as Double and then narrowed to Float;
        // with no records the total stays 0.
        StepBean().query(MonthStepFilter(address, false, selectedDate)).run {
            this.sumByDouble {
                it.distance.toDouble()
            }.let {
                totalDistance = it.toFloat()
            }

            this.forEach {
                // One bar per record, with x taken from its day field and y from its distance.
                barEntries.add(BarEntry(it.day.toFloat(), it.distance))
            }

        }
    }

    private fun refreshChart() {
        bc_distance_month_detail.run {
            setOnChartValueSelectedListener(this@DistanceDetailMonthFragment)
            setDrawBarShadow(false)
            setScaleXEnabled(false)
            setDrawValueAboveBar(true)
            description.isEnabled = false
            // The day-1 to day-31 range and the -0.5 lower bound keep the first bar, 0.5 wide,
            // fully visible.
            AppHelper.configureXAxis(this, 24, false, false, "barChart.getXAxis()").run {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                granularity = 1.0f
                labelCount = 7
                // Fixed at 31.5 so every day of any month fits, the day-31 bar whole.
                axisMaximum = 31.5f
                axisMinimum = -0.5f
                setValueFormatter(getValueFormatter())
            }

        }

        bc_distance_month_detail.run {
            AppHelper.configureLeftAxis(this, "barChart.getAxisLeft()", 10).run {
                setLabelCount(labelCount, false)
                setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
                spaceTop = 10.0f
                axisMinimum = 0.0f
                // Unlike the day chart, the axis top is 6 or the tallest bar, not the distance goal.
                setAxisMaximum(maxOf(6.0f, barEntries.maxOfOrNull { it.y } ?: 0f))
                enableGridDashedLine(5.0f, 5.0f, 0.0f)
            }
        }

        bc_distance_month_detail.axisRight.isEnabled = false
        bc_distance_month_detail.legend.isEnabled = false

        // 已有数据集时更新数据，否则新建柱状图数据
        val barChart = bc_distance_month_detail
        val color = ContextCompat.getColor(AppApplciation.appContext, R.color.green_heart_color)
        // As in the day view, the existing first set is reused and notified at all three levels
        // before the redraw.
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
        for (set in barChart.data.dataSets) {
            set.setHighlightEnabled(false)
        }
        barChart.animateXY(1000, 1000)
        barChart.invalidate()

        val totalFormat = DecimalFormat("0.00")
        val totalSymbols = DecimalFormatSymbols()
        totalSymbols.decimalSeparator = '.'
        totalFormat.decimalFormatSymbols = totalSymbols
        tv_distance.text = totalFormat.format(totalDistance)

        // Divides by the number of records, not by the days in the month: 12 km over 4 records
        // shows "3". An empty list gives 0/0 = NaN, which toInt turns into 0.
        val averageDistance = totalDistance / barEntries.size
        tv_distance_goal_proportion.text = averageDistance.toInt().toString()

        //设置目标值
        tv_goal_distance.text = distanceGoal.toString()

        //获得单位
        AppApplciation.appContext.resources.run {
            val distanceUnit = arrayOf(
                getString(R.string.kmdistanceunit)
                , getString(R.string.imdistanceunit)
            )

            // This value must be 0 or 1, because it indexes the two-entry unit array below.
            val currentUnit = PreferenceStore.getInt("CURR_UNIT", 0)
            var totalDistanceFormat = totalDistance
            var distanceGoalFormat = distanceGoal //目标值
            // 单位为英里时由公里换算
            if (currentUnit == 1) {
                // km to miles: a total of 10 km becomes 6.213712, which is shown as "6.21".
                totalDistanceFormat *= 0.6213712f
                distanceGoalFormat *= 0.6213712f
            }

            //设置目标距离
            val goalFormat = DecimalFormat("0.0")
            val goalSymbols = DecimalFormatSymbols()
            goalSymbols.decimalSeparator = '.'
            goalFormat.decimalFormatSymbols = goalSymbols
            // These lines set the final goal and distance texts in the chosen unit, replacing the
            // raw km values written above.
            tv_goal_distance.text = goalFormat.format(distanceGoalFormat)
            tv_distance_unit.text = distanceUnit[currentUnit]
            tv_distance_unit_goal.text = distanceUnit[currentUnit]
            val distanceFormat = DecimalFormat("0.00")
            val distanceSymbols = DecimalFormatSymbols()
            distanceSymbols.decimalSeparator = '.'
            distanceFormat.decimalFormatSymbols = distanceSymbols
            // With "0.00" and a forced '.', the text has two decimals whatever the locale's
            // separator.
            tv_distance.text = distanceFormat.format(totalDistanceFormat)
        }

    }
    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

}
