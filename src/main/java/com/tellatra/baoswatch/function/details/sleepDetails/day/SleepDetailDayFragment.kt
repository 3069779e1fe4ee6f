/*
 * Shows one day of sleep as text totals and a 24-hour pie chart. A date comes either from a sticky
 * "TodayDate" bus event or from the day selector's listener, and each path calls loadSleepData and
 * then updateUi. loadSleepData fills the shared string fields, the slice list, the parallel colour
 * list and the rotation angle. updateUi only reads that state into the views and chart, so it must
 * run after a load. Bus subscription lasts from onStart to onStop.
 */
package com.tellatra.baoswatch.function.details.sleepDetails.day

import androidx.core.content.ContextCompat
import app.watch.bridge.DeviceManager
import app.watch.bridge.SleepDao
import app.watch.core.util.DateUtils
import app.watch.core.event.BusEvent
import app.util.AppLogger
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.SleepBean
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.tellatra.pigLollipop.R
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlinx.android.synthetic.main.fragment_sleep_deatail_day.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import java.util.Date

class SleepDetailDayFragment : BaseFragment(), OnChartValueSelectedListener {
    /**
     * Starts at midnight of today and is replaced by the day from the bus event or the selector.
     */
    var date: Date = DateUtils.getDayStart(Date())
    /**
     * Parallel to colors: the i-th colour paints the i-th slice, so both lists are cleared
     * together and every slice added to one gets a colour added to the other.
     */
    private val entries = ArrayList<PieEntry>()
    private val colors = ArrayList<Int>()
    var sleepTime = ""


    var sleepGoalProportion = ""
    private var bedTime = ""
    private var wakeTime = ""
    var lightTime = ""
    var deepTime = ""
    /**
     * Degrees the chart is turned so the first slice starts at the bed time's place on a 24-hour
     * circle; an empty day keeps the previous load's value.
     */
    private var rotationAngle = 0F

    override fun getLayoutId(): Int = R.layout.fragment_sleep_deatail_day

    fun initView() {

    }

    override fun initViews() {

    }

    override fun loadInitialData() {
        // Each date picked in the selector replaces the stored day, reloads its data and redraws,
        // the same steps as the bus event.
        dsv_day.setListener(object : DateSelectView.onDateChageListener {
            override fun OnChage(date: Date) {
                this@SleepDetailDayFragment.date = date
                loadSleepData(this@SleepDetailDayFragment.date)
                updateUi()
            }
        })
    }

    override fun onVisibleDataLoaded() {
    }

    /**
     * Copies the state from the last loadSleepData into the views; after an empty day the slice
     * lists are empty, so no slices are given to the chart.
     */
    private fun updateUi() {
        tv_sleep.text = sleepTime
        tv_sleep_goal_proportion.text = sleepGoalProportion
        tv_bed_time.text = bedTime
        tv_week_time.text = wakeTime
        tv_light_time.text = lightTime
        tv_deep_time.text = deepTime


        val pieDataSet = PieDataSet(entries, "")
        pieDataSet.colors = colors
        val pieData = PieData(pieDataSet)
        pieData.setDrawValues(false)

        sleep_pic_chart.description = Description().apply {
            text = ""
        }
        // With hole and transparent circle at zero, the chart draws a solid pie instead of a ring.
        sleep_pic_chart.holeRadius = 0f
        sleep_pic_chart.data = pieData
        sleep_pic_chart.transparentCircleRadius = 0f
        sleep_pic_chart.setDrawCenterText(false)
        sleep_pic_chart.setDrawEntryLabels(false)
        sleep_pic_chart.setUsePercentValues(false)
        sleep_pic_chart.isRotationEnabled = false //不允许手动旋转
        sleep_pic_chart.animateXY(1000, 1000)
        val legend = sleep_pic_chart.legend //图例相关设置
        // Rotation is applied before invalidate so the redraw puts the first sleep slice at the
        // bed time.
        sleep_pic_chart.rotationAngle = rotationAngle
        legend.isEnabled = false
        //最后刷新图表
        sleep_pic_chart.invalidate()

    }

    override fun onStart() {
        super.onStart()
        // A sticky subscriber also gets the latest posted sticky event when it registers, so each
        // start reloads the day last sent.
        registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus(this)
    }

    /**
     * POSTING runs the handler on the poster's thread, and it updates views, so the event has to
     * be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    fun onGetEvent(eventBus: BusEvent) {


        when (eventBus.type) {
            "TodayDate" -> {
                // The data must be a Date, or the cast throws; it is then cut back to that day's
                // midnight.
                date = eventBus.data as Date
                date = DateUtils.getDayStart(date)

                dsv_day.setDayTime(date)
                // The selector's end is set to today's midnight.
                dsv_day.setDayEndTime(DateUtils.getDayStart(Date()))

                loadSleepData(date)

                updateUi()
            }

        }
    }

    /*******  获取睡眠数据 *********/
    fun loadSleepData(date: Date) {

        // Cleared first so a reload for another day does not stack slices onto the last one's.
        entries.clear()
        colors.clear()

        val sleepbean = SleepDao.querySleepsByDay(date)
        val sleepSummaryBean = SleepDao.queryDaySummary(date)
        AppLogger.log("getSleepData  $sleepbean")
        AppLogger.log("getSleepData  $sleepSummaryBean")

        val timeHour = getString(R.string.time_unit_h)
        val timeMinute = getString(R.string.minuteshort)

        // With no records or no summary, every text shows zeros and the method returns with the
        // slice lists left empty.
        if (sleepbean.isEmpty() || sleepSummaryBean == null) {

            sleepTime = "0 $timeHour 0 $timeMinute"

            sleepGoalProportion = "0%"

            bedTime = "00 : 00"

            wakeTime = "00 : 00"

            lightTime = "0 $timeHour 0 $timeMinute"

            deepTime ="0 $timeHour 0 $timeMinute"



            return
        }

        val deviceType = DeviceManager.instance.deviceInfo.getDeviceType()

        val lightSleep = sleepSummaryBean.getLight()
        val deepSleep = sleepSummaryBean.getDeep()
        val sleepTimeTemp = lightSleep + deepSleep

        // Light plus deep minutes over the user's goal, cut down to a whole percent; light 180 and
        // deep 240 with a goal of 480 give 420 / 480 * 100 = 87.5, shown as "87%".
        sleepGoalProportion =
            (sleepTimeTemp.toFloat() / DeviceManager.instance.userInfo.getSleepGoal() * 100).toInt().toString() + "%"

        // Whole hours and leftover minutes of the total; 420 gives 7 and 0, shown as "07:00".
        var sleepHour = sleepTimeTemp.div(60)
        val sleepMinute = sleepTimeTemp.rem(60)

        sleepTime = String.format("%02d", sleepHour) + ":" + String.format("%02d", sleepMinute)

        //深睡时间
        var deepSleepHour = sleepSummaryBean.getDeep() / 60
        val deepSleepMinute = sleepSummaryBean.getDeep() % 60
        // Formatted with the localised unit strings; 240 deep minutes give "04 h 00 min" when
        // those strings are "h" and "min".
        deepTime = "${String.format("%02d", deepSleepHour)} $timeHour ${String.format(
            "%02d",
            deepSleepMinute
        )} $timeMinute"

        //浅睡时间
        var lightSleepHour = sleepSummaryBean.getLight() / 60
        val lightSleepMinute = sleepSummaryBean.getLight() % 60
        lightTime = "${String.format("%02d", lightSleepHour)} $timeHour ${String.format(
            "%02d",
            lightSleepMinute
        )} $timeMinute"


        var totalTime = 0


        // Each record becomes one slice sized by its sub time, in record order. Mode 0 records are
        // left out of both the total and the chart for the three listed device types. For other
        // device types they are kept in yellow.
        sleepbean.forEach { sleepData ->
            if (sleepData.getSleepMode() == 0) {


                when (deviceType) {
                    "DEVICE_FUNDO", "DEVICE_ZH", "DEVICE_CRP" -> {
                        AppLogger.log("醒来时间不计入睡眠")

                    }
                    else -> {
                        // Only counted records add to totalTime, so skipped wake periods fall into
                        // the grey remainder slice.
                        totalTime += sleepData.getSubTime()
                        entries.add(PieEntry(toPercent(sleepData.getSubTime().toFloat()), ""))
                        when (sleepData.getSleepMode()) {
                            0 -> colors.add(
                                ContextCompat.getColor(
                                    AppApplciation.appContext,
                                    R.color.yellow_sleep_color
                                )
                            )
                            1 -> colors.add(
                                ContextCompat.getColor(
                                    AppApplciation.appContext,
                                    R.color.blue_sleep_color
                                )
                            )
                            2 -> colors.add(
                                ContextCompat.getColor(
                                    AppApplciation.appContext,
                                    R.color.deepblue_sleep_color
                                )
                            )
                            3 -> colors.add(
                                ContextCompat.getColor(
                                    AppApplciation.appContext,
                                    R.color.gray_date_text_color
                                )
                            )
                            else -> {
                                AppLogger.log("默认")
                                colors.add(
                                    ContextCompat.getColor(
                                        AppApplciation.appContext,
                                        R.color.gray_date_text_color
                                    )
                                )
                            }
                        }
                    }
                }


            } else {
                // Modes 1 and 2 get blue and deep blue, mode 3 and any other mode get grey.
                totalTime += sleepData.getSubTime()


                entries.add(PieEntry(toPercent(sleepData.getSubTime().toFloat()), ""))
                when (sleepData.getSleepMode()) {
                    0 -> colors.add(
                        ContextCompat.getColor(
                            AppApplciation.appContext,
                            R.color.yellow_sleep_color
                        )
                    )
                    1 -> colors.add(
                        ContextCompat.getColor(
                            AppApplciation.appContext,
                            R.color.blue_sleep_color
                        )
                    )
                    2 -> colors.add(
                        ContextCompat.getColor(
                            AppApplciation.appContext,
                            R.color.deepblue_sleep_color
                        )
                    )
                    3 -> colors.add(
                        ContextCompat.getColor(
                            AppApplciation.appContext,
                            R.color.gray_date_text_color
                        )
                    )
                    else -> {
                        AppLogger.log("默认")
                        colors.add(
                            ContextCompat.getColor(
                                AppApplciation.appContext,
                                R.color.gray_date_text_color
                            )
                        )
                    }
                }


            }


        }

        //从未睡眠的时间补上颜色
        entries.add(PieEntry(toPercent(1440f - totalTime), ""))
        // Colour for the remainder slice just added, covering the minutes of the 1440-minute day
        // not counted above; 420 counted minutes leave 1020, which is 70.83% of the pie.
        colors.add(ContextCompat.getColor(AppApplciation.appContext, R.color.gray_heart_color))

        //开始入睡时间
        val startbean = sleepbean.first()
        // Clock time of the first record as a fraction of the day, turned into degrees and shifted
        // back a quarter turn; 23:00 gives 1380 / 1440 * 360 - 90 = 255.
        rotationAngle = ((startbean.getHour() * 60 + startbean.getMinute()) / 1440F) * 360F - 90F
        AppLogger.log("startrotationAngle $rotationAngle  ")
        var startHour = String.format("%02d", startbean.getHour())
        var startMinute = String.format("%02d", startbean.getMinute())
        bedTime = startHour + ":" + startMinute


        //起床时间
        val wakebean = sleepbean.last()
        // Wake time is the last record's own hour and minute, not that time plus its sub time.
        var wakeHour = String.format("%02d", wakebean.getHour())
        var wakeMinute = String.format("%02d", wakebean.getMinute())
        wakeTime = wakeHour + ":" + wakeMinute


    }

    override fun refreshData() {
    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    override fun onNothingSelected() {
    }


    /**
     * Turns minutes into a percent of a 1440-minute day; 360 minutes give 25.
     */
    fun toPercent(value: Float): Float {
        return value.div(1440).times(100f)
    }
}
