/*
 * Shows heart rate for a day, a week or a month, chosen by the type argument (0, 1 or 2), as a
 * filled line chart with max, min and average values. loadHeartData queries the device's records
 * sorted by date, builds the chart entries and the three statistics for the mode, writes the text
 * views, then sets the chart data and the x axis range and label formatter for that mode. It runs
 * when the date selector changes, or when a sticky "TodayDate" event arrives, which the fragment
 * receives only between onStart and onStop. Week and month points are per-day averages, and days
 * without data are plotted as 0.
 */
package com.tellatra.baoswatch.function.details.heartDetails

import android.os.Bundle
import androidx.core.content.ContextCompat
import app.common.utils.time.DateFormatter
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.HeartRateBean
import app.watch.core.event.BusEvent
import app.watch.bridge.DeviceManager
import app.watch.core.util.DateUtils
import app.util.AppLogger
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import kotlinx.android.synthetic.main.fragment_heart_details.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Date

class HeartDetailFragment() : BaseFragment() {
    /**
     * The type is put in the arguments bundle, which the type getter reads back.
     */
    constructor(type: Int) : this() { arguments = Bundle().apply { putInt("type", type) } }
    /** Kept in the arguments, so a page that the system recreates keeps its view. */
    val type get() = requireArguments().getInt("type")
    private var maxHeartRate: Int = 0
    private var minHeartRate: Int = 0
    private var avgHeartRate: Int = 0
    private var selectedDate = Date()
    /**
     * Reused across loads; cleared first, so each chart holds only the current period.
     */
    private val entries = mutableListOf<Entry>()


    private fun loadHeartData(day: Date) {
        entries.clear()
        maxHeartRate = 0
        minHeartRate = 0
        avgHeartRate = 0
        val bleAddress = DeviceManager.instance.deviceInfo.bleAddress
        // Records come in date order, for the bound device's BLE address and the given day.
        val list = HeartRateBean().querySorted<HeartRateBean>(
            "date",
            Sort.ASCENDING, HeartQuery(bleAddress, day, this)
        )

        if (type == DEFAULT_TYPE) {
            var sum = 0
            list.forEach { sum += it.heartrate }
            // The sum check avoids dividing by zero on an empty list; readings of 70, 75 and 81
            // give 226 / 3 = 75 after integer division.
            avgHeartRate = if (sum != 0) {
                sum / list.size
            } else {
                0
            }
            maxHeartRate = list.maxOfOrNull { it.heartrate } ?: 0
            minHeartRate = list.minOfOrNull { it.heartrate } ?: 0
            for (it in list) {
                val date = it.date
                AppLogger.log("heart 查询  $it")
                // minute of the day, scaled down by ten for the x axis
                val minuteOfDay = (DateFormatter.getHour(date) * 60 + DateFormatter.getMinute(date)).toFloat()
                // 13:25 is minute 805 and so x 80.5; the whole day spans 0 to 143.9, which fits
                // the axis maximum of 144 set below.
                entries.add(Entry(minuteOfDay / 10, it.heartrate.toFloat()))
            }
        } else if (type == 1) {
            // Each of the seven days from the week start of selectedDate gets its matching records
            // averaged with integer division, and a day with no records gets 0.
            var date = DateUtils.getWeekStart(selectedDate)
            var weekHeartRate = ArrayList<HeartRateBean>()
            for (i in 0..6) {
                val year = DateFormatter.getYear(date)
                val month = DateFormatter.getMonth(date)
                val day = DateFormatter.getDay(date)
                for (it in list) {
                    if (it.year == year && it.month == month && it.day == day) {
                        weekHeartRate.add(it)
                    }
                }
                var sum = 0
                weekHeartRate.forEach {
                    sum += it.heartrate
                }
                val average = if (sum > 0) {
                    sum / weekHeartRate.size
                } else {
                    0
                }
                entries.add(Entry(i.toFloat(), average.toFloat()))
                weekHeartRate.clear()
                date = DateUtils.nextDay(date)
            }
            var days = 0
            var heartSum = 0;
            // The statistics count only days with a positive average: averages of 72, 0 and 80
            // give min 72, max 80 and average 76.
            for (it in entries) {
                if (it.y > 0) {
                    days += 1;
                    heartSum += it.y.toInt();
                    // minHeartRate starts at 0, so the first positive day sets it before the usual
                    // comparison.
                    if (minHeartRate <= 0) minHeartRate = it.y.toInt()
                    if (it.y < minHeartRate) minHeartRate = it.y.toInt()
                    if (it.y > maxHeartRate) maxHeartRate = it.y.toInt()
                }
            }
            // heartSum is non-zero only if some day was counted, so days is never 0 here.
            if (heartSum != 0) avgHeartRate = heartSum / days;
        } else if (type == 2) {
            // Days 1 to 31 match only on each record's day field; unlike week mode, the average
            // stays a Float, so 70 and 75 give 72.5.
            for (i in 1 until 32) {
                var sum = 0
                var count = 0
                list.forEach {
                    if (it.day == i) {
                        sum += it.heartrate
                        count++
                    }
                }
                if (sum > 0) {
                    entries.add(Entry(i.toFloat(), (sum.toFloat() / count.toFloat())))
                } else {
                    entries.add(Entry(i.toFloat(), 0f))
                }
            }
            var days = 0
            var heartSum = 0;
            for (it in entries) {
                if (it.y > 0) {
                    days += 1;
                    // The sum adds the per-day averages truncated to Int, and the average is
                    // recomputed on every pass, so its value after the last day is the one shown.
                    heartSum += it.y.toInt();
                    if (minHeartRate <= 0) minHeartRate = it.y.toInt()
                    if (it.y < minHeartRate) minHeartRate = it.y.toInt()
                    if (it.y > maxHeartRate) maxHeartRate = it.y.toInt()
                }
                avgHeartRate = if (heartSum != 0) heartSum / days else 0
            }
        }
        tv_hr_max.text = maxHeartRate.toString()
        tv_hr_min.text = minHeartRate.toString()
        tv_hr_avg.text = avgHeartRate.toString()
        val color = ContextCompat.getColor(AppApplciation.appContext, R.color.red_heart_color)
        val set1 = LineDataSet(entries, "").apply {
            setColor(color)
            setCircleColor(color)
            lineWidth = 1f
            setDrawFilled(true)
            setDrawCircles(false)
            fillColor = color
            fillAlpha = 80
            // Smoothed line, filled below in the same color at alpha 80 of 255.
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        }

        var xAxis = cc_heart.xAxis
        xAxis.apply {
            position = XAxis.XAxisPosition.BOTTOM
        }
        val yAxis = cc_heart.axisRight
        yAxis.apply {
            isEnabled = false
        }
        val legend = cc_heart.legend
        legend.apply {
            isEnabled = false
        }
        xAxis.apply {
            setDrawAxisLine(true)
            setDrawGridLines(false)
            axisMinimum = -0.5F
        }
        cc_heart.description.isEnabled = false
        var leftAxis = cc_heart.axisLeft
        leftAxis.apply {
            setLabelCount(10, false)
            setDrawAxisLine(false)
            enableGridDashedLine(5.0F, 5.0F, 0.0f)
            axisMinimum = 0f
            // The y range stays at 0 to 200 whatever the data.
            axisMaximum = 200f
        }
        val data = LineData(set1).apply {
            setDrawValues(false)
        }
        cc_heart.apply {
            setData(data)
            invalidate()
            animateX(1000)
        }
        // Day mode shows 24 hours in ten-minute steps, 0 to 144, with times as labels.
        if (type == 0) {
            xAxis.axisMaximum = 144F
            xAxis.labelCount = 5
            xAxis.valueFormatter = HeartTimeAxisFormatter()
        } else if (type == 1) {
                // One slot per weekday from -0.5 to 6, matching entry x values 0 to 6.
                xAxis.axisMaximum = 6F
                xAxis.granularity = 1F
                xAxis.axisMinimum = -0.5F
                xAxis.labelCount = 7
            var date = DateUtils.getWeekStart(selectedDate)
            val weekLabels= arrayOfNulls<String>(7)
            for (i in 0..6) {
                // Labels start from the day DateUtils.getWeekStart returns, with one label per
                // entry index 0 to 6.
                weekLabels[i] = DateUtils.getMonth(date).toString() + "/" + DateUtils.getDay(date)
                date = DateUtils.nextDay(date)
            }
            xAxis.valueFormatter = HeartLabelAxisFormatter(weekLabels)
        } else if (type == 2) {
            // Month mode shows days 1 to 31 and hides the left axis labels.
            xAxis.axisMaximum = 31f
            xAxis.labelCount = 11
            xAxis.axisMinimum = 1f
            xAxis.granularity = 1f
            xAxis.spaceMin = xAxis.axisRange
            leftAxis.setDrawLabels(false)
        }
    }

    override fun getLayoutId() = R.layout.fragment_heart_details

    override fun loadInitialData() {

    }

    override fun initViews() {
        val type = this.type
        val dsvType = dsv_day

        if (type == DEFAULT_TYPE) {
            // The selector gets the same number as the type: 0, 1 or 2.
            dsvType.setTimeModel(0)
        } else if (type == 1) {
            dsvType.setTimeModel(1)
        } else if (type == 2) {
            dsvType.setTimeModel(2)
        }

        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                AppLogger.log("时间改变  $date")
                selectedDate = date
                loadHeartData(date)
            }
        })
    }


    override fun onStart() {
        super.onStart()
        // Registering here delivers the most recent sticky event at once, so the page loads the
        // date posted before it started.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    /**
     * POSTING runs the handler on the thread that posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(event: BusEvent) {
        if (event.type == "TodayDate") {
            // Only "TodayDate" events are handled, and their data must be a Date; other data makes
            // the cast throw.
            val date = event.data as Date
            selectedDate = date
            AppLogger.log("onGetEvent $date")
            dsv_day.setDayTime(selectedDate)
            loadHeartData(selectedDate)
        }
    }

    override fun onVisibleDataLoaded() {
    }

    override fun refreshData() {
    }

    companion object {
        /**
         * Type 0 is day mode; 1 and 2, week and month, are compared as plain literals.
         */
        const val DEFAULT_TYPE = 0
    }
}
