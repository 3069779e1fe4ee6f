/*
 * Shows one day's step records as a bar chart, with a total and a percent-of-goal label. A date
 * comes either from the date selector or from a sticky "TodayDate" bus event. Both paths store the
 * date in selectedDate, call loadStepData to refill barEntries and todaySteps from Realm, and then
 * call updateChart, which reads those two fields, so loadStepData must run before each
 * updateChart. The chart builds its data set on the first draw and swaps in the refilled entries
 * on later draws.
 */
package com.tellatra.baoswatch.function.details.stepDeatails.day

import android.annotation.SuppressLint
import androidx.core.content.ContextCompat
import app.common.utils.time.DateFormatter
import app.watch.bridge.DayStepFilter
import app.watch.core.data.DeviceInfoHolder
import app.watch.core.event.BusEvent
import app.util.AppLogger
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.bean.UserInfo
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
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import kotlinx.android.synthetic.main.fragment_step_deatail_day.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class StepDetailDayFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Set by loadStepData from the record at the last position of a date-descending query, which
     * is the earliest-dated match; it stays 0 when that query returns nothing.
     */
    private var todaySteps = 0
    /**
     * Cleared and refilled in place by loadStepData; updateChart hands this same list to the
     * chart's data set on every call.
     */
    private val barEntries: MutableList<BarEntry> = arrayListOf()
    /**
     * Read on each use, so the labels below and the Y axis show the same goal on each redraw.
     */
    val stepGoal get() = DeviceInfoHolder.getInstance().getUserInfo().stepGoal
    /**
     * Defaults to now; the date selector or a bus event replaces it before each reload.
     */
    var selectedDate:Date = Date()


    @SuppressLint("SetTextI18n")
    override fun initViews() {

        // Picking a date in the selector reloads the records for that date and redraws the chart.
        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadStepData(selectedDate)
                updateChart()
            }
        })
    }

    override fun refreshData() {
    }


    override fun getLayoutId(): Int = R.layout.fragment_step_deatail_day

    override fun loadInitialData() {}

    override fun onVisibleDataLoaded() {
    }

    /**
     * Registering in onStart delivers any sticky event at once, so a date posted before the
     * fragment was shown still reaches onGetEvent; onStop unregisters, so a stopped view gets no
     * events.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    /**
     * POSTING runs this handler on the poster's thread, and the handler updates views. Events of
     * any type other than "TodayDate" are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: BusEvent) {
        if (event.type == "TodayDate") {
            // The cast throws if a "TodayDate" event carries anything but a Date; the selector is
            // moved to the same date so it matches the chart.
            selectedDate = event.data as Date
            dsv_day.setDayTime(selectedDate)

            AppLogger.log("onGetEvent $selectedDate")
            loadStepData(selectedDate)
            updateChart()

        }
    }


    fun loadStepData(selDate:Date) {

        //步数
        barEntries.clear()
        // The bars come from the query whose filter gets true; each record's x is
        // DateFormatter.toHourOfDay of its date and its height is its step count.
        var list = StepBean().querySorted("date", Sort.DESCENDING, DayStepFilter(DeviceInfoHolder.getInstance().getCurrentDevice().bleAddress,true,selDate))
        todaySteps = 0
        list.forEach {
            AppLogger.log(" step date ${it} ")
            val f = DateFormatter.toHourOfDay(it.date)
            val barEntry1 = BarEntry(f, it.step.toFloat())
            barEntries.add(barEntry1)
        }

        // This second query, with the filter flag false, supplies only the headline number;
        // because it is sorted newest first, last() picks the earliest-dated record.
        val list1 = StepBean().querySorted("date", Sort.DESCENDING, DayStepFilter(DeviceInfoHolder.getInstance().getCurrentDevice().bleAddress,false,selDate))
        if (!list1.isEmpty())
            todaySteps = list1.last()!!.step


    }


    @SuppressLint("SetTextI18n")
    fun updateChart() {

        bc_step_detail.setOnChartValueSelectedListener(this)
        bc_step_detail.setDrawBarShadow(false)
        // 不能缩放x轴
        bc_step_detail.setScaleXEnabled(false);
        bc_step_detail.setDrawValueAboveBar(true)
        bc_step_detail.getDescription().setEnabled(false)

        val barChart = bc_step_detail
        barChart.setMaxVisibleValueCount(24)
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        run {
            val xAxis = barChart.xAxis
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.setDrawGridLines(false)
            xAxis.granularity = 1f
            xAxis.labelCount = 7 // x轴显示的刻度个数
            // With a bar width of 0.5, the minimum of -0.5 keeps a bar at x = 0 (spanning -0.25 to
            // 0.25) inside the axis.
            xAxis.setAxisMaximum(25f) // 坐标轴最大的值
            xAxis.setAxisMinimum(-0.5f)
            xAxis.setValueFormatter(xAxis.getValueFormatter())
        }

        val userInfo: UserInfo = DeviceInfoHolder.getInstance().getUserInfo()
        val leftAxis = barChart.axisLeft
        leftAxis.textSize = 10f
        leftAxis.setDrawZeroLine(false)
        // Y轴样式
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f
        leftAxis.axisMinimum = 0f
        // The goal is the Y ceiling, so a bar equal to the goal reaches the top of the chart.
        leftAxis.axisMaximum = userInfo.stepGoal.toFloat()
        leftAxis.enableGridDashedLine(5f, 5f, 0f)

        // 右侧Y轴不显示
        val rightAxis = barChart.getAxisRight()
        rightAxis.isEnabled = false

        //标签隐藏
        val legend = barChart.legend
        legend.isEnabled = false

        val barChart1 = bc_step_detail
        val exerciseColor: Int = ContextCompat.getColor(AppApplciation.appContext, R.color.yellow_progress_color)
        // The first call builds the data set; later calls put in the refilled entries and notify
        // both the data and the chart so the ranges are recomputed before invalidate.
        if (barChart1.getData() != null &&
            barChart1.getData()?.getDataSetCount()!! > 0
        ) {
            val set1 = barChart1.getData()!!.getDataSetByIndex(0) as BarDataSet
            set1.values = barEntries
            barChart1.getData()?.notifyDataChanged()
            barChart1.notifyDataSetChanged()
        } else {

            val barDataSet = BarDataSet(barEntries, "");
            barDataSet.setColors(*intArrayOf(exerciseColor))
            val dataSets = arrayListOf<IBarDataSet>(barDataSet)


            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            data.barWidth = (0.5f); // set custom bar width

            barChart1.setData((data))
        }


        // Highlighting is turned off on every set, so taps draw no highlight.
        for (set in barChart1.data.dataSets) {
            set.isHighlightEnabled = (false)
        }

        // The one-second animation replays on every reload.
        barChart1.animateXY(1000, 1000)


        barChart.invalidate()

        tv_step.text = todaySteps.toString()
        // Percent of goal: 4500 steps against a goal of 6000 gives 75.0, shown as "75 %". A goal
        // of 0 gives Infinity, which toInt() turns into Int.MAX_VALUE, or NaN, shown as 0, when
        // steps are also 0.
        var stepProportion = todaySteps.toFloat() / stepGoal.toFloat() * 100
        tv_step_goal_proportion.text = "${stepProportion.toInt()} %"
        tv_goal_step.text = "$stepGoal"
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {}

    override fun onNothingSelected() {}


}
