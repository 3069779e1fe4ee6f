/*
 * Shows one week of step counts as a bar chart, with a total, a per-bar average and the user's
 * goal. loadWeekData fills the shared weekLabels, barEntries and totalSteps fields from the local
 * store. drawChart then reads those same fields to build or refresh the chart and the text views,
 * so the two must run in that order. They run together when the fragment becomes visible, using
 * today's date, and again whenever the date selector reports a new date.
 */
package com.tellatra.baoswatch.function.details.stepDeatails.week

import androidx.core.content.ContextCompat
import app.watch.bridge.DeviceManager
import app.watch.bridge.StepQuery
import app.watch.core.util.DateUtils
import app.util.AppLogger
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.tellatra.pigLollipop.R
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.vicpin.krealmextensions.query
import app.common.utils.time.DateFormatter
import java.util.Date

class StepDetailWeekFragment() : BaseFragment(), OnChartValueSelectedListener {
    private val barEntries: MutableList<BarEntry> = mutableListOf()
    /**
     * One "month/day" label per weekday slot; the x-axis formatter reads them by bar index, so
     * slot 0 is the first day of the week.
     */
    private val weekLabels = arrayOfNulls<String>(7)
    private var totalSteps = 0
    /**
     * Read once when the fragment is constructed, so a goal changed later is not shown until a new
     * instance is made.
     */
    private val stepGoal = DeviceManager.instance.userInfo.stepGoal
    /**
     * Holds the last date picked in the selector; loadWeekData builds the axis labels from this
     * field rather than from its parameter.
     */
    private var selectedDate=Date()

    /**
     * 获取周日期
     */
    private fun loadWeekData(date: Date) {
        // Walks seven consecutive days starting from the week start that DateUtils.getWeekStart
        // returns, filling one label per day.
        var weekDate= DateUtils.getWeekStart(selectedDate)
        repeat(7){
            val month = DateUtils.getMonth(weekDate)
            val day = DateUtils.getDay(weekDate)
            weekLabels[it]="$month/$day"
            weekDate=DateUtils.nextDay(weekDate)
        }

        val bleAddress = DeviceManager.instance.deviceInfo.bleAddress
        // Asks the store for step records of the connected watch's BLE address around the given
        // date.
        val query = StepQuery(bleAddress, false, date)
        val queryList = StepBean().query(query)

        // Reset before summing, so a new date does not add onto the previous week's total and
        // bars.
        totalSteps = 0
        barEntries.clear()
        queryList.forEach {
            AppLogger.log("周数据查询  $it")
            // The weekday number becomes the bar's x position, which the axis formatter maps back
            // to weekLabels; records sharing a weekday give bars at the same x.
            val weekValue = DateFormatter.getDayOfWeek(it.date)
            totalSteps += it.step
            AppLogger.log("视图数据 week $weekValue  it.step ${it.step} ")
            barEntries.add(BarEntry(weekValue, it.step.toFloat()))
        }
    }

    private fun drawChart() {
        val barChart = requireView().findViewById<BarChart>(R.id.bc_step_week_detail)
        barChart.setOnChartValueSelectedListener(this)
        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(true)
        barChart.setScaleXEnabled(false)
        barChart.description.isEnabled = false
        barChart.setMaxVisibleValueCount(24)
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        val xAxis = barChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        xAxis.setDrawGridLines(false)
        // Granularity 1 with 7 labels puts one label at each integer bar position; the minimum of
        // -0.5 leaves room for the left half of the bar at 0, since bars are 0.5 wide.
        xAxis.granularity = 1F
        xAxis.labelCount = 7
        xAxis.axisMaximum = 6F
        xAxis.axisMinimum = -0.5F
        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // Values are truncated to an index, so -0.5 shows slot 0's label; indexes past the
                // array show the number itself.
                return weekLabels.getOrNull(value.toInt()) ?: value.toString()
            }
        }
        val leftAxis = barChart.axisLeft
        leftAxis.setLabelCount(10, false)
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10F
        leftAxis.axisMinimum = -0.5F
        // The left axis is fixed at 10000 steps rather than scaled to the data.
        leftAxis.axisMaximum = 10000F

        leftAxis.enableGridDashedLine(5F, 5F, 0F)
        val rightAxis = barChart.axisRight
        rightAxis.isEnabled = false
        val legend = barChart.legend
        legend.isEnabled = false
        val color = ContextCompat.getColor(AppApplciation.appContext, R.color.yellow_progress_color)
        // On redraws the existing data set is reused: assigning values, then notifying BarData and
        // the chart, recomputes the bounds the chart draws with; the first call creates the set
        // instead.
        if (barChart.data != null && barChart.data.dataSetCount > 0) {
            // 已有数据时只替换柱状图的数据
            val dataSet = barChart.data.getDataSetByIndex(0) as BarDataSet
            dataSet.values = barEntries
            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {
            val dataSet = BarDataSet(barEntries, "")
            dataSet.setColors(color)
            val dataSets = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            val barData = BarData(dataSets)
            barData.setValueTextSize(10F)
            barData.barWidth = 0.5F
            barChart.data = barData
        }
        // Highlighting is switched off for every set, so taps do not mark a bar.
        for (dataSet in barChart.data.dataSets) {
            dataSet.setHighlightEnabled(false)
        }
        barChart.animateXY(1000, 1000)
        barChart.invalidate()
        requireView().findViewById<ThemeTextView>(R.id.tv_step).setText("${totalSteps}")
        // Divides the week total by the number of bars, e.g. 12000 steps over 4 bars shows 3000;
        // with no bars the float division gives NaN, which toInt turns into 0.
        val proportion = totalSteps.toFloat() / barEntries.size
        requireView().findViewById<ThemeTextView>(R.id.tv_step_goal_proportion).setText("${proportion.toInt()}")
        requireView().findViewById<ThemeTextView>(R.id.tv_goal_step).setText("$stepGoal")
    }

    override fun getLayoutId() = R.layout.fragment_step_deatail_week

    override fun loadInitialData() {
    }

    override fun initViews() {
        requireView().findViewById<DateSelectView>(R.id.dsv_week).setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadWeekData(selectedDate)
                drawChart()
            }
        })
    }

    override fun onVisibleDataLoaded() {
        loadWeekData(Date())
        drawChart()
    }

    override fun refreshData() {

    }

    override fun onNothingSelected() {

    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }
}
