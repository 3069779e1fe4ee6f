/*
 * Shows one day's calories as an hourly bar chart, along with the day's total and its share of the
 * calories goal. A date arrives either from the date selector set up in initViews or from a sticky
 * "TodayDate" bus event, and either way loadCaloriesData runs before updateChart, because the
 * chart and text read the entries and total it leaves in the fields. The bus is only subscribed
 * between onStart and onStop; because the subscription is sticky, the last such event is delivered
 * again on each registration.
 */
package com.tellatra.baoswatch.function.details.caloriesDeatails.day

import androidx.core.content.ContextCompat
import app.common.utils.time.DateFormatter
import app.watch.bridge.DayStepFilter
import app.watch.bridge.DeviceManager
import app.watch.core.event.BusEvent
import app.util.AppLogger
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.ArrayList
import java.util.Date
import kotlinx.android.synthetic.main.fragment_calories_deatail_day.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*
    *卡路里详情日
    */
class CaloriesDetailDayFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Total for the selected day, reset to 0 on each load and left at 0 when no summary row is
     * found.
     */
    private var totalCalories = 0f
    /**
     * Bars for the chart, one per row from the first query; the chart's data set is pointed at
     * this same list.
     */
    private val caloriesEntries: MutableList<BarEntry> = ArrayList()
    /**
     * Read on each use, as the axis maximum below reads the setting on every update.
     */
    private val caloriesGoal: Float get() = DeviceManager.instance.userInfo.caloriesGoal
    var selectedDate: Date = Date()


    /**
     * Runs two queries on the current device address: rows matched with the flag true become bars
     * at their hour of day, and among rows matched with false, sorted newest first, the first
     * one's calorie value becomes the total.
     */
    private fun loadCaloriesData(selectedDate: Date) {
        caloriesEntries.clear()
        totalCalories = 0f
        // Load steps data for the selected date
        val address: String? = DeviceManager.instance.deviceInfo.bleAddress
        // Entries come in ascending date order, as the chart needs its x values.
        val hourlyRecords: List<StepBean> = StepBean().querySorted("date",
            Sort.ASCENDING, DayStepFilter(
                address,
                true,
                selectedDate
            )
        )

        for (stepDetail in hourlyRecords) {
            val calories = stepDetail.calorie
            // x is the hour of the row's date, e.g. a row at 14:00 becomes a bar at x = 14.
            val xValue = DateFormatter.toHourOfDay(stepDetail.date)
            caloriesEntries.add(BarEntry(xValue, calories))
        }
        val dayTotals: List<StepBean> = StepBean().querySorted("date",
            Sort.DESCENDING, DayStepFilter(
                address,
                false,
                selectedDate
            )
        )
        if (!dayTotals.isEmpty()) {
            totalCalories = dayTotals.first().calorie
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_calories_deatail_day
    }

    override fun initViews() {
        // Each date pick replaces selectedDate, so later redraws show the date last picked or
        // delivered.
        dsv_day.setListener(object :DateSelectView.onDateChageListener{
            override fun OnChage(date: Date) {
                selectedDate = date
                loadCaloriesData(selectedDate)
                updateChart()
            }
        })
    }

    override fun refreshData() {}
    override fun loadInitialData() {}
    fun initData() {}
    private fun updateChart() {

        bc_calories_detail.setOnChartValueSelectedListener(this)
        bc_calories_detail.setDrawBarShadow(false)
        bc_calories_detail.setScaleXEnabled(false)
        bc_calories_detail.setDrawValueAboveBar(true) //柱状图Top绘制文字
        bc_calories_detail.description.isEnabled = false // 不显示描述文字

        //x轴
        bc_calories_detail.setMaxVisibleValueCount(24)
        bc_calories_detail.setPinchZoom(false)
        bc_calories_detail.setDrawGridBackground(false)
        val xAxis: XAxis = bc_calories_detail.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM// 设置X轴的显示位置
        xAxis.setDrawGridLines(false)
        xAxis.granularity = 1f
        xAxis.labelCount = 7
        // The range from -0.5 to 25 with granularity 1 leaves room for half-width bars at
        // whole-hour x values (barWidth 0.5 below) without clipping at the left edge.
        xAxis.axisMaximum = 25f
        xAxis.axisMinimum = -0.5F
        xAxis.setValueFormatter(xAxis.getValueFormatter())
        //左边Y轴棒
        val axisLeft: YAxis = bc_calories_detail.axisLeft
        axisLeft.labelCount = 10

        //左边Y轴棒样式
        axisLeft.setLabelCount(axisLeft.labelCount, false)// 设置是否绘制Y轴线
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)// 让Y轴的数据在左侧显示
        axisLeft.spaceTop = 10f
        axisLeft.axisMinimum = 0f//Y轴线 最小值
        // The axis ends at the current calories goal, read directly from the user info.
        axisLeft.setAxisMaximum(DeviceManager.instance.userInfo.caloriesGoal)//Y轴上限最大值
        axisLeft.enableGridDashedLine(5f,5f,0f)
        // 删除自己右边的Y轴线
        val axisRight: YAxis = bc_calories_detail.getAxisRight()
        axisRight.isEnabled = false

        //去除legend 视图类显示，默认会在左下角显示一个图例，里面会有多个彩色标识。
        val legend: Legend = bc_calories_detail.getLegend()
        legend.isEnabled = false

        val barEntries: MutableList<BarEntry> = caloriesEntries


        // 创建 BarDataSet 对象
        if (bc_calories_detail.data != null && bc_calories_detail.data.dataSetCount > 0) {
            val dataSet: BarDataSet = bc_calories_detail.data.getDataSetByIndex( 0) as BarDataSet
            dataSet.values = barEntries
            dataSet.notifyDataSetChanged()
            bc_calories_detail.data.notifyDataChanged()
            bc_calories_detail.notifyDataSetChanged()
        } else {
            val set1 = BarDataSet(barEntries, "")
            val color = ContextCompat.getColor(AppApplciation.appContext, R.color.red_heart_color)
            set1.setColors(*intArrayOf(color))
            val dataSets: MutableList<BarDataSet> = mutableListOf()
            dataSets.add(set1)
            val data: BarData = BarData(dataSets)
            data.setValueTextSize(10f)
            data.barWidth = 0.5F
            bc_calories_detail.data = data
        }

        // Highlighting is turned off on every set, so taps select nothing and onValueSelected has
        // no work to do.
        for (set in bc_calories_detail.data.dataSets) {
            set.setHighlightEnabled(false)
        }
        bc_calories_detail.animateXY(1000, 1000)
        // 刷新图表
        bc_calories_detail.invalidate()

        //更新数据
        val decimalFormat = DecimalFormat("0.00")
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        decimalFormat.decimalFormatSymbols = symbols
        tv_calories.text = decimalFormat.format(totalCalories)

        // Share of the goal truncated to a whole percent: 150 of a 400 goal gives 37.5, shown as
        // "37 %".
        val percent: Float = (totalCalories/caloriesGoal ).times(100).toInt().toFloat()
        tv_calories_goal_proportion.text=percent.toInt().toString() + " %"

        tv_goal_calories.text= caloriesGoal.toString()

    }



    override fun onVisibleDataLoaded() {}
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {
    }

    /**
     * POSTING runs the handler on the poster's thread; sticky delivery means a date posted before
     * this fragment started still sets the selector, reloads and redraws once it registers.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: BusEvent) {
        if(event.type == "TodayDate"){
            selectedDate= event.data as Date
            dsv_day.setDayTime(selectedDate)

            AppLogger.log("onGetEvent $selectedDate")
            loadCaloriesData(selectedDate)
            updateChart()
        }
    }
}
