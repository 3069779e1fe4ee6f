/*
 * Shows a month of sleep for the paired device: a line chart with one entry per calendar day, plus
 * the average daily sleep time and its share of the user's sleep goal. initViews runs loadMonth
 * and then updateSummary for the current date. It runs both again each time the date selector
 * reports a new date. loadMonth fills the shared chartData list and the totalSleepMinutes average,
 * and updateSummary only reads those two to fill the text views and the chart, so it must run
 * after loadMonth.
 */
package com.tellatra.baoswatch.function.details.sleepDetails.month

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import app.ViewIds
import app.util.AppLogger
import app.watch.core.util.DateUtils
import app.common.utils.time.DateFormatter
import app.watch.bridge.DeviceManager
import app.watch.bridge.SleepByDayQuery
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

class SleepDetailMonthFragment : BaseFragment() {
    /**
     * After loadMonth this holds the average minutes per day that had data, or 0 when nothing
     * qualified; updateSummary treats 0 as the empty case.
     */
    var totalSleepMinutes = 0
    var selectedDate: Date = Date()

    override fun getLayoutId(): Int {
        return R.layout.fragment_sleep_deatail_month
    }

    override fun onVisibleDataLoaded() {
    }

    override fun loadInitialData() {
    }

    /**
     * The fragment view must exist when this runs, because every findViewById result here is
     * asserted non-null.
     */
    override fun initViews() {
        loadMonth(date = selectedDate)
        updateSummary()
        view?.findViewById<DateSelectView>(ViewIds.dsv_month)!!.setListener(object :
            DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                selectedDate = date
                loadMonth(selectedDate)
                updateSummary()
            }
        })
    }


    override fun refreshData() {

    }

    /**
     * Rebuilds chartData with one entry per day of the month containing date, reading each day
     * separately from SleepDao, and leaves the per-day average in totalSleepMinutes.
     */
    fun loadMonth(date: Date) {
        chartData.clear()
        val dayStart: Date = DateUtils.TimeUtil.getDayStart(date)
        // This month query only decides whether anything is shown; its rows are not used further,
        // and the day values below come from SleepDao.
        val byMonth = SleepBean().query(
            SleepByDayQuery(
                DeviceManager.instance.deviceInfo.bleAddress,
                DateUtils.TimeUtil.getYear(dayStart), DateUtils.TimeUtil.getMonth(dayStart)
            )
        )
        if (byMonth.isEmpty()) {
            // With no data the chart's child views are cleared and each day gets a placeholder
            // with no segments, zero minutes and no label, e.g. 30 placeholders for a 30-day
            // month.
            view?.findViewById<LinChartLayout>(ViewIds.linChartLayout_sleep_details)!!
                .removeAllViews()
            val daysInMonth: Int = DateUtils.TimeUtil.getDaysInMonth(date)

            for (j in 1..daysInMonth) {
                chartData.add(SleepLineChartData(null, 0f, null))
            }
            totalSleepMinutes = 0
            return
        }
        var monthStart: Date = DateUtils.TimeUtil.getMonthStart(date)
        // Summed per day here, then averaged over the days that have data
        totalSleepMinutes = 0
        var nDays = 0

        val daysOfMonth: Int = DateUtils.TimeUtil.getDaysInMonth(date)
        // Walks the month from its first day, and monthStart moves one day forward at the end of
        // each pass, so list index i holds day i + 1.
        for (i in 1..daysOfMonth) {
            val queryDate: Date = DateUtils.TimeUtil.getDayStart(monthStart)
            val totalSleep = SleepDao.querySleepsByDay(queryDate)
            AppLogger.info("查询总睡眠 $totalSleep")
            val daySummary: SleepBean? = SleepDao.queryDaySummary(DateUtils.TimeUtil.getDayStart(monthStart))
            val sd = ArrayList<SleepData>()
            // A day counts only when it has both individual records and a summary; otherwise it
            // gets a placeholder and stays out of the average.
            if (totalSleep.isNotEmpty() && daySummary != null) {
                totalSleep.let {
                    var preSleep: SleepBean? = null
                    val preSleeps: ArrayList<SleepBean> = ArrayList()
                    val lastSleeps: ArrayList<SleepBean> = ArrayList()
                    for (item in it) {
                        sd.add(SleepData(item.sleepMode, item.subTime))
                        // Records with hour 12 or less go to preSleeps and later ones to
                        // lastSleeps, while every record still becomes one chart segment of its
                        // mode and subTime.
                        if (item.hour <= 12) {
                            preSleeps.add(item)

                        } else {
                            lastSleeps.add(item)

                        }
                    }


                    // The latest record after noon wins, else the latest one up to noon
                    if (preSleeps.isNotEmpty()) {
                        preSleep = preSleeps.last()
                    }
                    if (lastSleeps.isNotEmpty()) {
                        preSleep = lastSleeps.last()
                    }
                    // The day's value comes from the summary, not from the records, e.g. 300 deep
                    // plus 150 light gives 450 minutes.
                    val sleepTime = daySummary.deep + daySummary.light
                    totalSleepMinutes += sleepTime
                    nDays++
                    chartData.add(
                        SleepLineChartData(
                            sd,
                            sleepTime.toFloat(),
                            DateFormatter.format(preSleep?.date, "yyyy-MM-dd HH:mm:ss")
                        )
                    )
                }

            } else {

                chartData.add(SleepLineChartData(null, 0f, null))
            }
            monthStart = DateUtils.TimeUtil.getNextDay(monthStart)


        }
        if (nDays != 0) {
            // Integer division, e.g. 1300 minutes over 3 days gives 433; nDays is zero only when
            // no day qualified, and then the sum is already 0.
            totalSleepMinutes /= nDays
        }

    }


    val chartData: MutableList<SleepLineChartData> = ArrayList()
    fun updateSummary() {

        // A zero average shows fixed zero text and skips the goal division.
        if (totalSleepMinutes == 0) {
            view?.findViewById<ThemeTextView>(ViewIds.tv_sleep_details_time)!!
                .setText("0h0min")
            view?.findViewById<ThemeTextView>(ViewIds.tv_sleep_details_goal)!!
                .setText("0%")

        } else {
            // Minutes split into hours and remainder, e.g. 450 shows as 7h30min; with a goal of
            // 480 the percent is 450 / 480 * 100 = 93.75, truncated to 93%.
            view?.findViewById<ThemeTextView>(ViewIds.tv_sleep_details_time)!!
                .setText(
                    (totalSleepMinutes / 60).toString() + "h" + totalSleepMinutes % 60 + "min"
                )
            val sleepGoal: Int = DeviceManager.instance.userInfo.sleepGoal
            view?.findViewById<ThemeTextView>(ViewIds.tv_sleep_details_goal)!!
                .setText(((totalSleepMinutes / sleepGoal.toFloat()) * 100).toInt().toString() + "%")

        }

        var linChartLayout = view?.findViewById<LinChartLayout>(ViewIds.linChartLayout_sleep_details)
        // The chart gets the width in pixels of the default display; the last setData argument is
        // 1 here and 0 in the week screen.
        val w: Int =
            (AppApplciation.appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).let {
                val outMetrics =
                    DisplayMetrics().also { r -> it.defaultDisplay.getMetrics(r) }
                outMetrics.widthPixels
            }

        linChartLayout!!.setData(chartData, w, 1)
        view?.findViewById<LinChartLayout>(ViewIds.linChartLayout_sleep_details)!!.setView()

    }
}
