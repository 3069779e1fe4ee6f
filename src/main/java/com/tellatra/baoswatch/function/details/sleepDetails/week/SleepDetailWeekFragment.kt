/*
 * Shows one week of sleep for the paired device as a seven-entry line chart, with the average
 * daily sleep time and its percent of the sleep goal. initViews loads the week that holds the
 * current date and then updates the summary. The date selector listener repeats both steps for
 * each newly chosen date. loadWeek writes the shared chartData list and totalSleepMinutes, and
 * updateSummary then reads them to fill the text views and the chart, so that order is required.
 */
package com.tellatra.baoswatch.function.details.sleepDetails.week

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import app.ViewIds
import app.util.AppLogger
import app.watch.core.util.DateUtils
import app.common.utils.time.DateFormatter
import app.watch.bridge.DeviceManager
import app.watch.bridge.SleepByWeekQuery
import app.watch.bridge.SleepDao
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.SleepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.LinChart.LinChartLayout
import com.tellatra.baoswatch.view.LinChart.SleepData
import com.tellatra.baoswatch.view.LinChart.SleepLineChartData
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.tellatra.pigLollipop.R
import com.vicpin.krealmextensions.query
import java.util.ArrayList
import java.util.Date

public class SleepDetailWeekFragment : BaseFragment() {
    var totalSleepMinutes = 0
    var selectedDate: Date = Date()

    override fun getLayoutId(): Int {
        return R.layout.fragment_sleep_deatail_week
    }

    override fun onVisibleDataLoaded() {
    }

    override fun loadInitialData() {

    }

    override fun initViews() {

        loadWeek(date = selectedDate)
        updateSummary()
        view?.findViewById<DateSelectView>(ViewIds.dsv_week)!!.setListener(object :
            DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadWeek(selectedDate)
                updateSummary()
            }
        })
    }


    override fun refreshData() {

    }

    /**
     * Fills chartData with seven day entries starting at the week start of date, and leaves in
     * totalSleepMinutes the mean over the days that have both records and a summary.
     */
    fun loadWeek(date: Date) {
        // Week start date
        var weekStart: Date = DateUtils.TimeUtil.getWeekStart(date)
        chartData.clear()
        val bleAddress = DeviceManager.instance.deviceInfo.bleAddress
        val year = DateUtils.TimeUtil.getYear(date)
        val month = DateUtils.TimeUtil.getMonth(date)
        val weekOfYear = DateUtils.TimeUtil.getWeekOfYear(date)
        // The weekly query is keyed by address, year, month and week of year of date, and it only
        // decides whether anything is shown; the day values come from SleepDao below.
        val totalSleepByWeek =
            SleepBean().query(SleepByWeekQuery(bleAddress, year, month, weekOfYear))
        AppLogger.info("getSleepData  totalSleepByWeek  ${totalSleepByWeek.size}   DateUtil.getYearToWeek(date)  ${DateUtils.TimeUtil.getWeekOfYear(date)}")

        if (totalSleepByWeek.isEmpty()) {
            // index becomes 2 through 8 inside the loop, and the test fails once it reaches 8, so
            // exactly seven placeholders are added.
            var index = 1;
            do {
                index++
                chartData.add(SleepLineChartData(null, 0f, null))
            } while (index in 1..7)
            totalSleepMinutes = 0
            return
        }

        AppLogger.info("getSleepData  weekStart  ${DateUtils.TimeUtil.getDayStart(weekStart)} ")
        var nDays = 0
        // Summed per day here, then averaged over the days that have data
        totalSleepMinutes = 0

        var index = 1
        // Same counting as above gives seven passes, each for the current weekStart, which moves
        // one day forward at the end of the pass.
        do {
            index++
            val queryDate: Date = DateUtils.TimeUtil.getDayStart(weekStart)
            val totalSleep = SleepDao.querySleepsByDay(queryDate)
            val daySummary = SleepDao.queryDaySummary(DateUtils.TimeUtil.getDayStart(weekStart))
            val sd = ArrayList<SleepData>()
            // Days missing either the record list or the summary become placeholders and are not
            // counted in nDays.
            if (totalSleep.isNotEmpty() && daySummary != null) {
                val preSleeps: ArrayList<SleepBean> = ArrayList()
                val lastSleeps: ArrayList<SleepBean> = ArrayList()
                var preSleep: SleepBean
                for (item in totalSleep) {
                    sd.add(SleepData(item.sleepMode, item.subTime))
                    if (item.hour <= 12) {
                        preSleeps.add(item)

                    } else {
                        lastSleeps.add(item)

                    }
                }
                // The latest record after noon wins, else the latest one up to noon
                preSleep = preSleeps.lastOrNull() ?: lastSleeps.last()

                if (lastSleeps.isNotEmpty()) {
                    preSleep = lastSleeps.last()
                }

                // E.g. deep 200 and light 220 give 420 minutes for that day.
                val sleepTime =
                    daySummary.deep + daySummary.light
                totalSleepMinutes += sleepTime
                nDays++
                chartData.add(
                    SleepLineChartData(
                        sd,
                        sleepTime.toFloat(), DateFormatter.format(preSleep.date, "yyyy-MM-dd HH:mm:ss")
                    )
                )

            } else {

                chartData.add(SleepLineChartData(null, 0f, null))
            }
            weekStart = DateUtils.TimeUtil.getNextDay(weekStart)
        } while (index in 1..7)

        if (nDays != 0) {
            // Integer mean, e.g. 420 + 480 minutes over 2 days gives 450.
            totalSleepMinutes /= nDays
        }

    }

    val chartData: MutableList<SleepLineChartData> = ArrayList()
    fun updateSummary() {
        // Unit words come from string resources, so 450 minutes reads as 7, the hour unit, 30 and
        // the minute unit, separated by spaces.
        val hour = getString(R.string.time_unit_h)
        val min = getString(R.string.minuteshort)
        if (totalSleepMinutes == 0) {
            view?.findViewById<ThemeTextView>(ViewIds.tv_sleep_details_time)!!
                .setText("0 $hour 0 $min")
            view?.findViewById<ThemeTextView>(ViewIds.tv_sleep_details_goal)!!
                .setText("0%")
        } else {
            view?.findViewById<ThemeTextView>(ViewIds.tv_sleep_details_time)!!
                .setText((totalSleepMinutes / 60).toString() + " " + hour + " " + totalSleepMinutes % 60 + " " + min)
            // Percent of goal is truncated toward zero, e.g. 450 against a 480 goal is 93.75,
            // shown as 93%.
            val sleepGoal: Int = DeviceManager.instance.userInfo.sleepGoal
            view?.findViewById<ThemeTextView>(ViewIds.tv_sleep_details_goal)!!
                .setText(((totalSleepMinutes / sleepGoal.toFloat()) * 100).toInt().toString() + "%")

        }

        var linChartLayout =
            view?.findViewById<LinChartLayout>(ViewIds.linChartLayout_sleep_details)
        // The pixel width of the default display is passed to the chart together with 0 as the
        // last argument, where the month screen passes 1.
        val w: Int =
            (AppApplciation.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).let {
                val outMetrics =
                    DisplayMetrics().also { r -> it.defaultDisplay.getMetrics(r) }
                outMetrics.widthPixels
            }

        linChartLayout!!.setData(chartData, w, 0)
        view?.findViewById<LinChartLayout>(ViewIds.linChartLayout_sleep_details)!!.setView()

    }
}
