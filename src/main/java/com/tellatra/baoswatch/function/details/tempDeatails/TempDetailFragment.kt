/*
 * Draws body temperature readings as a line chart for a day, a week or a month, chosen by the
 * rangeType kept in the fragment arguments, with max, min and average texts above it. loadData
 * does the whole job in one pass. It queries the stored readings for the date, turns them into
 * chart entries and whole-degree summaries according to the range, and writes the texts. It then
 * converts both to Fahrenheit when the saved unit asks for it, and configures and fills the chart.
 * It runs when the date selector reports a change and when a sticky "TodayDate" bus event arrives,
 * which the fragment receives only between onStart and onStop.
 */
package com.tellatra.baoswatch.function.details.tempDeatails

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.watch.bridge.DeviceManager
import app.watch.core.event.BusEvent
import app.watch.function.details.temp.TempQuery
import app.watch.core.util.DateUtils
import app.util.AppLogger
import app.util.PreferenceStore
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.tellatra.pigLollipop.R
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import app.common.utils.time.DateFormatter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class TempDetailFragment() : BaseFragment() {
    /**
     * Use this constructor to create the page: it stores the range in a new arguments bundle, and
     * without arguments requireArguments in rangeType throws.
     */
    constructor(rangeType: Int) : this() { arguments = Bundle().apply { putInt("rangeType", rangeType) } }
    /** Kept in the arguments, so a page that the system recreates keeps its range. */
    val rangeType get() = requireArguments().getInt("rangeType")

    companion object {
        // Range 0 shows one day; ranges 1 (week) and 2 (month) are written as plain literals
        // below.
        const val MODE_DAY = 0
    }

    /**
     * These hold temperatures truncated to whole degrees for the tv_hr_* views.
     */
    private var maxHr = 0
    private var minHr = 0
    private var avgHr = 0
    /**
     * Chart points for the current range; cleared and refilled on each loadData, then handed to
     * the line data set.
     */
    private val entries: MutableList<Entry> = mutableListOf()

    // 默认显示当天时间
    private var selectedDate = Date()

    /**
     * The query is given the fragment itself, and its results come back sorted by date ascending,
     * so day-mode points run left to right in time.
     */
    private fun loadData(date: Date) {
        entries.clear()
        maxHr = 0
        minHr = 0
        avgHr = 0
        val bleAddress = DeviceManager.instance.deviceInfo.bleAddress
        val query = TempQuery(bleAddress, date, this)
        val queryList: List<TempBean> =
            TempBean().querySorted("date", Sort.ASCENDING, query)

        if (rangeType == MODE_DAY) {
            var dayTempSum = 0
            queryList.forEach { dayTempSum += it.temp.toInt() }
            // Skips the division when there are no readings or all truncate to 0, leaving the
            // average at 0; e.g. 36.6 and 37.2 truncate to 36 and 37, giving 73 / 2 = 36.
            if (dayTempSum != 0) {
                avgHr = dayTempSum / queryList.size
            }
            // maxOfOrNull and minOfOrNull return null on an empty list, so a day without readings
            // shows 0.
            maxHr = queryList.maxOfOrNull { it.temp.toInt() } ?: 0
            minHr = queryList.minOfOrNull { it.temp.toInt() } ?: 0
            queryList.forEach {
                val date = it.date
                AppLogger.log("heart 查询  $it")
                // 时间转换
                val hourToMin = DateFormatter.getHour(date) * 60
                val allMin = DateFormatter.getMinute(date) + hourToMin
                // x is minutes since midnight divided by ten, so a day spans 0..144: a reading at
                // 13:25 is 805 minutes and lands at 80.5.
                entries.add(Entry(allMin.toFloat() / 10, it.temp))
            }
        } else if (rangeType==1){
            // Week mode buckets readings by calendar year, month and day for each of seven days
            // from the week start of selectedDate, averaging the truncated temperatures per day; a
            // day with no readings gets a 0 point at its index 0..6.
            var date=DateUtils.getWeekStart(selectedDate)
            val weeklyDayValue = mutableListOf<TempBean>()
            repeat(7){
                val targetYear=DateFormatter.getYear(date)
                val targetMonth=DateFormatter.getMonth(date)
                val targetDay=DateFormatter.getDay(date)
                queryList.forEach {
                    if (it.year==targetYear&&it.month==targetMonth&&it.day==targetDay){
                        weeklyDayValue.add(it)
                    }
                }
                var dayValue=0
                weeklyDayValue.forEach {
                    dayValue+=it.temp.toInt()
                }
                val dayAverage=if (dayValue>0){dayValue/weeklyDayValue.size}else{0}
                entries.add(
                    Entry(
                        it.toFloat(),
                        dayAverage.toFloat()
                    )
                )
                // Cleared at the end of each day so the next day's average starts from an empty
                // bucket.
                weeklyDayValue.clear()
                date= DateUtils.nextDay(date)
            }
            var days = 0
            var tempTotal = 0
            // Only days with a positive average count; minHr starts at 0, so the first such day
            // seeds it before the usual comparisons. E.g. day averages 36, 0, 37 give min 36, max
            // 37 and avg 73 / 2 = 36.
            entries.forEach {
                if (it.y > 0) {
                    days += 1
                    tempTotal += it.y.toInt()
                    if (minHr <= 0) {
                        minHr = it.y.toInt()
                    }
                    if (it.y < minHr) {
                        minHr = it.y.toInt()
                    }
                    if (it.y > maxHr) {
                        maxHr = it.y.toInt()
                    }
                }
            }
            if (tempTotal != 0) {
                avgHr = tempTotal / days
            }
        } else if (rangeType == 2) {
            // Month mode makes one point per day number 1..31, matched on the record's day field
            // alone; the average is kept as a float here, while the summaries below truncate each
            // day's value.
            repeat(31){
                val targetDay=it+1
                var avgValue=0
                var timeNum=0
                queryList.forEach {
                    if (it.day==targetDay){
                        avgValue+=it.temp.toInt()
                        timeNum++
                    }
                }
                // A day with no readings, or only readings that truncate to 0, is plotted as 0 at
                // its day number.
                if (avgValue>0){
                    entries.add(Entry(targetDay.toFloat(),avgValue.toFloat()/timeNum))
                }else{
                    entries.add(Entry(targetDay.toFloat(),0f))
                }
            }
            var days = 0
            var tempTotal = 0
            entries.forEach {
                if (it.y > 0) {
                    days += 1
                    tempTotal += it.y.toInt()
                    if (minHr <= 0) {
                        minHr = it.y.toInt()
                    }
                    if (it.y < minHr) {
                        minHr = it.y.toInt()
                    }
                    if (it.y > maxHr) {
                        maxHr = it.y.toInt()
                    }
                }
            }
            if (tempTotal != 0) {
                avgHr = tempTotal / days
            }
        }
        // These texts show the Celsius integers; the Fahrenheit switch below converts them with the
        // chart entries.
        requireView().findViewById<ThemeTextView>(R.id.tv_hr_max).setText(maxHr.toString())
        requireView().findViewById<ThemeTextView>(R.id.tv_hr_min).setText(minHr.toString())
        requireView().findViewById<ThemeTextView>(R.id.tv_hr_avg).setText(avgHr.toString())

        val colorInitialize: Int = ContextCompat.getColor(
            AppApplciation.appContext, R.color.initialize_yellow
        )

        // 渲染
        val lineDataSet = LineDataSet(entries, "")
        lineDataSet.setColor(colorInitialize)
        lineDataSet.setCircleColor(colorInitialize)
        lineDataSet.lineWidth = 1F
        lineDataSet.setDrawFilled(true)
        lineDataSet.setDrawCircles(false)
        lineDataSet.fillColor = colorInitialize
        lineDataSet.fillAlpha = 80
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER


        val cc = requireView().findViewById<LineChart>(R.id.cc_heart)
        val xAxis = cc.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        val yRight = cc.axisRight
        yRight.isEnabled = false

        cc.legend.isEnabled = false
        xAxis.setDrawAxisLine(true)
        xAxis.setDrawGridLines(false)
        xAxis.axisMinimum = -0.5f
        cc.description.isEnabled = false
        val yLeft = cc.axisLeft
        yLeft.setLabelCount(10, false)
        yLeft.setDrawAxisLine(false)
        yLeft.enableGridDashedLine(5F, 5F, 0F)
        yLeft.axisMinimum = 0F
        yLeft.axisMaximum = 200F
        // A saved CURR_UNIT_TEMP of 1 means Fahrenheit; any other value, including the default 0,
        // keeps Celsius.
        if (PreferenceStore.getInt(
                "CURR_UNIT_TEMP",
                0) == 1) {
            //华氏度
            val tmpLength = entries.size
            if (tmpLength > 0) {
                var index = 0
                while (index < tmpLength) {
                    val temp = entries[index].y
                    // Entries are changed in place before the data set is attached, so the chart
                    // draws the converted values: 37.0 becomes 98.6.
                    entries[index].y = 1.8f * temp + 32
                    index++
                }
            }
            // The texts follow the chart's unit; a 0 (no readings) stays 0.
            listOf(R.id.tv_hr_max to maxHr, R.id.tv_hr_min to minHr, R.id.tv_hr_avg to avgHr).forEach { (id, c) ->
                if (c > 0) requireView().findViewById<ThemeTextView>(id).setText(Math.round(1.8f * c + 32).toString())
            }

            // Each unit gets a fixed y range, 95.9..104 here and 35.5..42 for Celsius, replacing
            // the 0..200 set above.
            yLeft.axisMinimum = 95.9F
            yLeft.axisMaximum = 104F

        } else {
            //摄氏度
            yLeft.axisMinimum = 35.5F
            yLeft.axisMaximum = 42F
        }

        // Point values are hidden; the x-axis settings in the when below are applied after the
        // data is set and the animation started.
        val dataSets = LineData(lineDataSet)
        dataSets.setDrawValues(false)
        cc.data = dataSets
        cc.invalidate()
        cc.animateX(1000)

        when (rangeType) {
            MODE_DAY -> {
                // 144 matches the day-mode x scale of minutes / 10 over 24 hours.
                xAxis.axisMaximum = 144F
                xAxis.labelCount = 5
                xAxis.valueFormatter = TimeAxisFormatter()
            }
            1 -> {
                xAxis.axisMaximum = 6f
                xAxis.granularity = 1F
                xAxis.axisMinimum = -0.5f
                xAxis.labelCount = 7
                // Rebuilds the same month/day labels as the week buckets, so label index i names
                // the day of point i.
                var date=DateUtils.getWeekStart(selectedDate)
                val weekLabels = arrayOfNulls<String>(7)
                repeat(7) {
                    val month = DateUtils.getMonth(date)
                    val day = DateUtils.getDay(date)
                    weekLabels[it]="$month/$day"
                    date=DateUtils.nextDay(date)
                }
                xAxis.valueFormatter= DayAxisFormatter(weekLabels)
            }
            2 -> {
                xAxis.axisMaximum = 31F
                xAxis.labelCount = 11
                xAxis.axisMinimum = 1F
                xAxis.granularity = 1F
                xAxis.setValueFormatter(xAxis.getValueFormatter())
                yLeft.setDrawLabels(false)
            }
        }

    }
    /**
     * 时间Mode转换器
     */
    class TimeAxisFormatter : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            val allMin = value * 10
            // Inverts the day-mode x value: 80.5 * 10 = 805 minutes gives hour 13 and minute 25,
            // padded to "13:25".
            val hour = Math.floor((allMin / 60.0)).toInt()
            val min = (allMin % 60).toInt()
            val hourString: String = hour.toString()
            var minString: String = min.toString()
            if (minString.length < 2) {
                minString = "0$minString"
            }
            return "$hourString:$minString"
        }
    }

    class DayAxisFormatter(private val labels: Array<String?>) : ValueFormatter() {
        override fun getAxisLabel(value: Float, axis: AxisBase?): String {
            // Truncates the axis value to a label index; indexes outside the array show the number
            // itself.
            return labels.getOrNull(value.toInt()) ?: value.toString()
        }
    }
    override fun getLayoutId() = R.layout.fragment_heart_details

    override fun loadInitialData() {
    }

    override fun initViews() {
        // Puts the date selector in the mode matching this page's range before the listener is
        // attached.
        if (rangeType== MODE_DAY){
            requireView().findViewById<DateSelectView>(R.id.dsv_day).setTimeModel(0)
        }else if (rangeType==1){
            requireView().findViewById<DateSelectView>(R.id.dsv_day).setTimeModel(1)
        }else if (rangeType==2){
            requireView().findViewById<DateSelectView>(R.id.dsv_day).setTimeModel(2)
        }
        requireView().findViewById<DateSelectView>(R.id.dsv_day).setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                AppLogger.log("时间改变  $date")
                selectedDate = date
                // Each selection reloads and redraws the whole chart for the new date.
                loadData(selectedDate)
            }
        })
    }

    override fun onVisibleDataLoaded() {
    }

    override fun refreshData() {

    }

    override fun onStart() {
        super.onStart()
        // Registration lasts only while started, so events posted in the background reach this
        // page only if they are sticky.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    /**
     * Sticky, so the last posted event is delivered on registration in onStart even if it was
     * posted before the page started; POSTING runs it on the poster's thread, and requireView
     * needs the view to exist then.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: BusEvent) {
        when (event.type) {
            "TodayDate" -> {
                selectedDate = event.data as Date
                AppLogger.log("onGetEvent $selectedDate")
                requireView().findViewById<DateSelectView>(R.id.dsv_day).setDayTime(selectedDate)
                loadData(selectedDate)
            }
        }
    }

}
