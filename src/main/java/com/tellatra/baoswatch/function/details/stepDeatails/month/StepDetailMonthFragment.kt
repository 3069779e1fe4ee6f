/*
 * Shows a month of step records as bars placed by day, with the month's total and the mean steps
 * per record. onVisibleDataLoaded starts with the current date, and the month selector reloads for
 * any date the user picks. Both paths call loadStepData, which sums steps into totalSteps and
 * refills barEntries, and then updateChart, which reads both fields. The data set is built on the
 * first draw and its values are replaced on later draws. The Y axis is fixed at 0 to 10000.
 */
package com.tellatra.baoswatch.function.details.stepDeatails.month

import androidx.core.content.ContextCompat
import app.watch.core.data.DeviceInfoHolder
import app.watch.bridge.MonthStepFilter
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.StepBean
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
import kotlinx.android.synthetic.main.fragment_step_deatail_month.*
import java.util.Date

class StepDetailMonthFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Sum of step over every record the month query returns; reset to 0 at each load.
     */
    private var totalSteps = 0
    private val barEntries = arrayListOf<BarEntry>()
    /**
     * Read once when the fragment is constructed, so a goal changed afterwards shows only in a new
     * instance.
     */
    val stepGoal = DeviceInfoHolder.getInstance().getUserInfo().stepGoal


    override fun initViews() {
        // A picked date goes straight to loadStepData, and then the chart is redrawn.
        dsv_month.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                loadStepData(date)
                updateChart()
            }
        })
    }

    override fun refreshData() {
    }


    override fun getLayoutId(): Int = R.layout.fragment_step_deatail_month

    override fun loadInitialData() {}

    /**
     * The first load uses today's date, so the chart has data before any selection.
     */
    override fun onVisibleDataLoaded() {
        loadStepData(Date())
        updateChart()
    }


    fun loadStepData(selDate:Date) {

        //步数
        totalSteps = 0
        barEntries.clear()


        // The same result is walked twice: the first pass sums the steps and the second turns each
        // record into a bar.
        var list = StepBean().query(MonthStepFilter(DeviceInfoHolder.getInstance().getCurrentDevice().bleAddress,false,selDate))


        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val value: StepBean = iterator.next()
            totalSteps += value.step
        }

        list.forEach({

            // The bar's x position is the record's day field, so the axis runs from -0.5 to 31.5.
            barEntries.add(BarEntry(it.day.toFloat(), it.step.toFloat()))
        })

    }


    fun updateChart() {

        bc_step_month_detail.setOnChartValueSelectedListener(this)
        bc_step_month_detail.setDrawBarShadow(false)
        bc_step_month_detail.setDrawValueAboveBar(true)
        bc_step_month_detail.setScaleXEnabled(false)
        bc_step_month_detail.getDescription().setEnabled(false)

        var barChart = bc_step_month_detail
        barChart.setMaxVisibleValueCount(31)
        barChart.setPinchZoom(false)
        barChart.setDrawGridBackground(false)
        run {
            val xAxis = barChart.getXAxis()
            xAxis.position = XAxis.XAxisPosition.BOTTOM

            xAxis.setDrawGridLines(false)
            xAxis.granularity = 1f
            xAxis.labelCount = 7 // x轴显示的刻度个数

            // With a bar width of 0.5, the 0.5 margin on each side keeps a bar at the lowest or
            // highest day value fully inside the axis.
            xAxis.setAxisMaximum(31.5f) // 坐标轴最大的值
            xAxis.setAxisMinimum(-0.5f)
            xAxis.setValueFormatter(xAxis.getValueFormatter())

        }

        val leftAxis = barChart.getAxisLeft()
        leftAxis.textSize = 10f
        leftAxis.setDrawZeroLine(false)
        // Y轴样式
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART)
        leftAxis.spaceTop = 10f
        leftAxis.axisMinimum = (0f)
        // The ceiling is a fixed 10000 and does not depend on stepGoal.
        leftAxis.axisMaximum = (10000f)
        leftAxis.enableGridDashedLine(5f, 5f, 0f)

        // 右侧Y轴不显示
        val rightAxis = barChart.getAxisRight()
        rightAxis.isEnabled = false

        //标签隐藏
        val legend = barChart.getLegend()
        legend.isEnabled = false


        val exerciseColor: Int = ContextCompat.getColor(AppApplciation.appContext, R.color.yellow_progress_color)
        // The first draw builds the set; later draws replace its values with the refilled list and
        // notify both the data and the chart so the ranges are recomputed.
        if (barChart.getData() != null &&
            barChart.getData()?.dataSetCount!! > 0
        ) {
            var set1 = barChart.getData()?.getDataSetByIndex(0) as BarDataSet
            set1.setValues(barEntries)
            barChart.getData()?.notifyDataChanged()
            barChart.notifyDataSetChanged()
        } else {

            val barDataSet = BarDataSet(barEntries, "");
            barDataSet.setColors(*intArrayOf(exerciseColor))
            val dataSets = arrayListOf<IBarDataSet>(barDataSet)


            val data = BarData(dataSets)
            data.setValueTextSize(10f)
            data.barWidth = (0.5f); // set custom bar width

            barChart.setData((data))
        }


        // Highlighting is disabled on every set, so taps draw no highlight.
        for (set in barChart.getData()?.getDataSets()!!) {
            set.setHighlightEnabled(false)
        }

        barChart.animateXY(1000, 1000)


        barChart.invalidate()

        tv_step.text = totalSteps.toString()
        // Mean steps per returned record: 90000 steps over 30 records gives 3000. With no records,
        // 0/0 is NaN, which toInt() turns into 0.
        var stepProportion = totalSteps.toFloat() / barEntries.size.toFloat()
        tv_step_goal_proportion.text = "${stepProportion.toInt()}"
        // Shows the goal that was read when the fragment was constructed.
        tv_goal_step.text = "$stepGoal"
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {}

    override fun onNothingSelected() {}


}
