/*
 * Fills each row of the home screen's daily summary list from a HomeItem. The row's view type
 * picks one branch of convert, and that branch casts the item's data to the shape it expects: a
 * StepBean, a list of latest record plus maximum and minimum, a sleep map, a SportBean or an
 * ECGBean. Goals, the connected device and unit choices come from the shared DeviceManager
 * singleton and PreferenceStore, so the same item can render differently after a setting changes.
 * For sport rows, averageHeartRate and a GPS query read stored Realm records while the row is
 * being bound.
 */
package com.tellatra.baoswatch.function.main.today.mvp

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.common.utils.time.DateFormatter
import app.math.core.base.util.MathUtil
import app.watch.bridge.DeviceManager
import app.watch.bridge.GpsByIdFilter
import app.watch.core.config.SportTypeSet
import app.ui.today.model.HomeItem
import app.util.AppLogger
import app.watch.core.util.DateUtils
import app.util.PreferenceStore
import app.watch.core.util.SportFormatUtil
import app.watch.core.util.number.NumberRounding
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.bean.BPBean
import com.tellatra.baoswatch.bean.ECGBean
import com.tellatra.baoswatch.bean.GpsBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SleepBean
import com.tellatra.baoswatch.bean.SleepChart
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.view.Progress.LevelProgressBar
import com.tellatra.baoswatch.view.Progress.ProgressBar
import com.tellatra.baoswatch.view.TraView.TrajectoryView
import com.tellatra.baoswatch.view.ecg.EcgShowView
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.tellatra.pigLollipop.R
import com.google.android.gms.maps.model.LatLng
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Date
import java.util.Locale

/**
 * View types are plain integers: 0 steps, 6 distance, 7 calories, 1 heart rate, 5 temperature, 9
 * blood oxygen, 8 blood pressure, 2 sleep, 3 sport, 10 ECG trace and 11 HRV. The data in each
 * HomeItem must have the shape its type's branch casts to, otherwise the `as` cast throws a
 * ClassCastException while binding.
 */
class TodayAdapter(data: List<HomeItem>) :
    BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder>(data) {
    /**
     * Each addItemType pairs a view type with the layout inflated for it. Types -255 and 0 share
     * the step layout, but convert only has a branch for 0, so a -255 row keeps the layout exactly
     * as it was inflated.
     */
    init {
        //步数
        addItemType(-255, R.layout.item_today_step_line)
        //步数
        addItemType(0, R.layout.item_today_step_line)
        addItemType(6, R.layout.item_today_distance_line)

        addItemType(7, R.layout.item_today_calories_line)
        addItemType(1, R.layout.item_today_heart_line)
        addItemType(5, R.layout.item_today_temp_line)
        addItemType(9, R.layout.item_today_bo_line)

        addItemType(8, R.layout.item_today_bp_line)
        addItemType(2, R.layout.item_today_sleep_line)
        addItemType(3, R.layout.item_today_sport)
        addItemType(10, R.layout.item_today_ecg_line)

        addItemType(11, R.layout.item_today_hrv_line)
    }

    /**
     * The branch is chosen by holder.itemViewType, not by inspecting the item. A null holder ends
     * binding at once. Null payloads either return before any view is touched or write placeholder
     * text, as each branch shows.
     */
    override fun convert(holder: BaseViewHolder?, item: HomeItem?) {
        holder ?: return
        when (holder.itemViewType) {
            0 -> {
                // A null item or null data returns here and leaves the recycled row showing
                // whatever it held before.
                var tem = item?.data as StepBean? ?: return
                AppLogger.log("步数  $tem")

                val step = tem.step
                val stepGoal = DeviceManager.instance.userInfo.stepGoal
                // The ratio is steps over goal as floats, e.g. 6000 of 8000 gives 0.75. A goal of
                // 0 yields an infinite or NaN float rather than an exception, because float
                // division does not throw.
                holder.getView<ProgressBar>(R.id.pb_step_line).setPercent(
                    step.toFloat() / stepGoal.toFloat()
                )
                holder.setText(R.id.tv_step_line, "$step")
                holder.setText(R.id.tv_step_goal_line, "$stepGoal")


            }
            6 -> {
                // The distance row reads the same StepBean type as the step row and uses its
                // distance field.
                val tem = item?.data as StepBean? ?: return
                var distance = tem.distance
                var distanceGoal: Float = DeviceManager.instance.userInfo.distanceGoal.toFloat()
                // The ratio is taken before any unit conversion. Both values would be scaled by
                // the same factor, so the bar does not depend on the unit.
                holder.getView<ProgressBar>(R.id.pb_step_line).setPercent(
                    distance / distanceGoal
                )
                // Index 0 is the metric label and index 1 the imperial one, matching the CURR_UNIT
                // values 0 and 1 read below. Any other stored value would index outside this
                // array.
                val distancesUnits = arrayOf(
                    AppApplciation.appContext.resources.getString(R.string.kmdistanceunit),
                    AppApplciation.appContext.resources.getString(R.string.imdistanceunit)
                )
                val currUnit = PreferenceStore.getInt("CURR_UNIT", 0)

                // kilometres to miles
                if (currUnit == 1) {
                    // Example: 5.0 km with an 8 km goal becomes 3.106856 and 4.9709697, which are
                    // shown as 3.11 and 5.0.
                    distance *= 0.6213712f
                    distanceGoal *= 0.6213712f
                }
                holder.setText(R.id.tv_distance_unit, distancesUnits[PreferenceStore.getInt("CURR_UNIT", 0)])

                // The separator is pinned to '.' so the output does not follow the device locale;
                // a comma-decimal locale would otherwise print 3,11.
                val df = DecimalFormat("0.00")
//设置保留位数
                val df1 = DecimalFormatSymbols()
                df1.decimalSeparator = '.'
                df.decimalFormatSymbols = df1

                holder.setText(R.id.tv_distance_line, df.format(distance))
                // The goal gets one decimal, the current distance two.
                holder.setText(R.id.tv_distance_goal_line, DecimalFormat("0.0").apply {
                    val df1 = DecimalFormatSymbols()
                    df1.decimalSeparator = '.'
                    decimalFormatSymbols = df1
                }.format(distanceGoal))
            }
            7 -> {
                // The calorie row also takes a StepBean payload, reading its calorie field against
                // the user's calorie goal.
                var tem = item?.data as StepBean? ?: return


                var calorie = tem.calorie
                var caloriesGoal: Float = DeviceManager.instance.userInfo.caloriesGoal.toFloat()

                holder.getView<ProgressBar>(R.id.pb_step_line).setPercent(
                    calorie / caloriesGoal
                )
                val df = DecimalFormat("0.00")
//设置保留位数
                val df1 = DecimalFormatSymbols()
                df1.decimalSeparator = '.'
                df.decimalFormatSymbols = df1
                // Two decimals under DecimalFormat's default half-even rounding, e.g. 153.456
                // shows as 153.46.
                holder.setText(R.id.tv_calories_line, df.format(calorie))

                // The goal is printed through Float.toString, so a goal of 300 appears as 300.0.
                holder.setText(R.id.tv_calories_goal_line, "$caloriesGoal")
            }

            9 -> {
                // The payload is a list: [0] is the latest BOBean, [1] the maximum as Int and [2]
                // the minimum as Int. A non-empty list with fewer than three entries throws
                // IndexOutOfBoundsException.
                val data =
                    if (item != null)
                        item.data as List<*>
                    else return

                if (!data.isEmpty()) {


                    val bloodOxygenBean = data[0] as BOBean
                    val maxBo = data[1] as Int
                    val minBo = data[2] as Int
                    holder.setText(R.id.tv_bo_line, bloodOxygenBean.bloodOxygen.toString())

                    holder.setText(R.id.tv_bo_max, "$maxBo" + "%")
                    holder.setText(R.id.tv_bo_min, "$minBo" + "%")
                    holder.setText(R.id.tv_last_bo_time, DateUtils.TimeUtil.formatDateTime(bloodOxygenBean.date))

                    val pb_bo_line = holder.getView<LevelProgressBar>(R.id.lpb_bo)
                    // The oxygen reading goes to setCurrX unchanged as the bar position, e.g. 97
                    // places it at 97.
                    val percent = bloodOxygenBean.bloodOxygen
                    pb_bo_line.setCurrX(percent)

                } else {
                    // An empty list means no reading, so every text gets a zero placeholder.
                    holder.setText(R.id.tv_bo_line, "0.00")
                    holder.setText(R.id.tv_bo_max, "0")
                    holder.setText(R.id.tv_bo_min, "0")
                    holder.setText(R.id.tv_last_bo_time, "00:00")
                }
            }
            5 -> {
                // The payload is a list: [0] is the latest TempBean, [1] the maximum and [2] the
                // minimum, both cast to Float. The maximum and minimum are vars because they may
                // be converted to Fahrenheit below.
                val temps =
                    if (item != null)
                        item.data as List<*>
                    else return


                if (!temps.isEmpty()) {
                    val tempBean = temps[0] as TempBean


                    var maxTemp = temps[1] as Float
                    var minTemp = temps[2] as Float
                    // The zone text is set to zone 0 first and then replaced at the end of the
                    // zone calculation.
                    holder.setText(
                        R.id.tv_temp_zone, AppApplciation.appContext.resources.getString(R.string.str_main_hr_zone_0)
                    )

                    holder.setText(R.id.tv_last_temp_time, DateUtils.TimeUtil.formatDateTime(tempBean.date))

                    val pb_temp_line = holder.getView<LevelProgressBar>(R.id.lpb_temp)
                    AppLogger.log("")

                    // 35..38 °C mapped onto 0..100
                    val v1 = (tempBean.temp - 35) / 3 * 100

                    // Example: 36.5 °C gives (1.5 / 3) * 100 = 50, so the bar sits at 50 and the
                    // zone below is zone 1. 34 °C gives about -33.3, so -33 is passed to setCurrX.
                    pb_temp_line.setCurrX(v1.toInt())

                    // The scale is split into thirds: below 33, from 33 up to 66, and 66 and
                    // above. The else branch is reached only when v1 is NaN, since every other
                    // float meets one of the three tests.
                    val zone1 = when {
                        v1 < 33f -> AppApplciation.appContext.resources.getString(R.string.str_main_hr_zone_0)
                        (v1 >= 33f) && (v1 <
                                66f) -> AppApplciation.appContext.resources.getString(R.string.str_main_hr_zone_1)
                        (v1 >= 66f) -> AppApplciation.appContext.resources.getString(R.string.str_main_hr_zone_2)
                        else -> "ZONE 0"
                    }
                    holder.setText(R.id.tv_temp_zone, "${zone1}")
                    var temp = tempBean.temp
                    AppLogger.log("")
                    // The bar and the zone were already computed from the Celsius value, so only
                    // the numbers shown are converted.
                    var temperatureUnit: Int = PreferenceStore.getInt("CURR_UNIT_TEMP", 0)

                    // Celsius to Fahrenheit
                    if (temperatureUnit == 1) {
                        // Example: 36.5 °C becomes 1.8 × 36.5 + 32 = 97.7 °F. The maximum and
                        // minimum are converted the same way so all three use one unit.
                        temp = (1.8f * temp) + 32f
                        maxTemp = (1.8f * maxTemp) + 32f
                        minTemp = (1.8f * minTemp) + 32f
                    }
                    // The unit label follows the same preference, so it always matches the
                    // converted numbers.
                    val str_temp = AppApplciation.appContext.resources.getString(
                        if (temperatureUnit == 1) R.string.temp_fahrenheit_unit
                        else R.string.temp_unit)

                    holder.setText(R.id.str_temp, "${str_temp}")

                    holder.setText(R.id.tv_temp_line,
                            "${NumberRounding.round(temp, "0.0")}")

                    holder.setText(R.id.tv_temp_max,
                            "${NumberRounding.round(maxTemp, "0.0")}"
                    )

                    holder.setText(R.id.tv_temp_min,
                            "${NumberRounding.round(minTemp, "0.0")}")
                } else {
                    // An empty list shows zero placeholders and zone 0.
                    holder.setText(R.id.tv_temp_line, "0.0")
                    holder.setText(
                        R.id.tv_temp_zone, AppApplciation.appContext.resources.getString(R.string.str_main_hr_zone_0)
                    )

                    holder.setText(R.id.tv_temp_max, "0")
                    holder.setText(R.id.tv_temp_min, "0")
                    holder.setText(R.id.tv_last_temp_time, "00:00")
                }

            }
            1 -> {
                // Unlike the other list rows, a payload that is not a List returns here instead of
                // throwing on the cast. The list holds [0] the latest HeartRateBean, [1] the
                // maximum and [2] the minimum, as Int.
                val heartRates =
                    if (item != null && item.data is List<*>)
                        item.data as List<*>
                    else return

                // The bar is fetched before the empty check because both paths set its position.
                val pb_hr_line = holder.getView<LevelProgressBar>(R.id.lpb_hr)

                if (!heartRates.isEmpty()) {
                    val heart = heartRates[0] as HeartRateBean
                    val maxHeart = heartRates[1] as Int
                    val minHeart = heartRates[2] as Int
                    var zone = ""
                    val hr = heart.heartrate
                    // Heart rate as a percentage of 191 bpm. For example, 120 bpm gives 62.8,
                    // which selects zone 2 and places the bar at 62, because toInt truncates.
                    val threshold = (hr.toFloat() / 191) * 100

                    // The bands are 10 points wide from 50 upward. Any value at or above 100,
                    // meaning 191 bpm or more, falls through to the top zone as well.
                    if (threshold < 50F) {
                        zone = AppApplciation.appContext.resources.getString(R.string.str_main_hr_zone_0)
                    } else if (threshold >= 50F && threshold < 60) {
                        zone = AppApplciation.appContext.resources.getString(R.string.str_main_hr_zone_1)
                    } else if (threshold >= 60 && threshold < 70) {
                        zone = AppApplciation.appContext.resources.getString(R.string.str_main_hr_zone_2)
                    } else if (threshold >= 70 && threshold < 80) {
                        zone = AppApplciation.appContext.resources.getString(
                            R.string.str_main_hr_zone_3)
                    } else if (threshold >= 80 && threshold < 90) {
                        zone = AppApplciation.appContext.resources.getString(
                            R.string.str_main_hr_zone_4)
                    } else if (threshold >= 90 && threshold < 100) {
                        zone = AppApplciation.appContext.resources.getString(
                            R.string.str_main_hr_zone_5)
                    } else {
                        zone = AppApplciation.appContext.resources.getString(R.string.str_main_hr_zone_5)
                    }

                    holder.setText(R.id.tv_hr_line, "${heart.heartrate}")
                    holder.setText(R.id.tv_hr_zone, "${zone}")
                    holder.setText(R.id.tv_hr_max_line, "${maxHeart}")
                    holder.setText(R.id.tv_hr_min_line, "${minHeart}")
                    AppLogger.log("当前时间  $heart")

                    holder.setText(R.id.tv_last_hr_time, DateUtils.TimeUtil.formatDateTime(heart.date))

                    val percent = threshold

                    // The bar reuses the zone percentage, so a reading above 191 bpm places the
                    // bar past 100.
                    pb_hr_line.setCurrX(percent.toInt())


                } else {
                    holder.setText(R.id.tv_hr_line, "0")
                    holder.setText(
                        R.id.tv_hr_zone, "${AppApplciation.appContext.resources.getString(R.string.str_main_hr_zone_0)}"
                    )

                    holder.setText(R.id.tv_hr_max_line, "0")
                    holder.setText(R.id.tv_hr_min_line, "0")
                    holder.setText(R.id.tv_last_hr_time, "00:00")
                    // Resetting the bar to 0 keeps a recycled row from showing the previous item's
                    // position.
                    pb_hr_line.setCurrX(0)
                }

            }

            2 -> {
                // The sleep payload is either null, meaning no data, or a map. It is read here
                // only for logging.
                var sleepBean = item?.data

                AppLogger.log(" 初始化多布局  $sleepBean ")
                val lps = holder.getView<LevelProgressBar>(R.id.lpb_sleep)


                // With no data, both the goal and the total show 00:00, and an empty list clears
                // the sleep chart.
                if (item?.data == null) {

                    holder.setText(R.id.tv_goal_sleep_hour, "00")
                    holder.setText(R.id.tv_goal_sleep_min, "00")

                    holder.setText(R.id.tv_sleep_hour, "00")
                    holder.setText(R.id.tv_sleep_min, "00")
                    val sleepChartList = ArrayList<SleepChart>()

                    lps.setSleepList(sleepChartList)
                } else {
                    // Non-null data must be a HashMap with "totalSleep" mapped to a SleepBean and
                    // "sleepList" mapped to a List<SleepBean>. A missing "totalSleep" key yields
                    // null, and the cast to the non-null SleepBean then throws.
                    val sleepData = item?.data as HashMap<*, *>
                    AppLogger.debug("anys $sleepData")
                    val totalSleepBeans: SleepBean = sleepData["totalSleep"] as SleepBean
                    // Only the light and deep fields are summed for the total.
                    val totalTime = totalSleepBeans.light.plus(totalSleepBeans.deep)
                    AppLogger.log("totalTime $totalTime")
                    val deviceSleepList: List<SleepBean> = sleepData["sleepList"] as List<SleepBean>
                    val deviceSleepGoal = DeviceManager.instance.userInfo.sleepGoal
                    // The goal and the total are split into zero-padded hours and minutes with /60
                    // and %60. For example, 425 shows as 07 and 05, and a value of 6000 or more
                    // prints three hour digits.
                    val hour = String.format("%02d", deviceSleepGoal / 60)
//                                设置睡眠目标的值
                    holder.setText(R.id.tv_goal_sleep_hour, hour)
                    val minute = String.format("%02d", deviceSleepGoal % 60)
//                                设置睡眠目标的值
                    holder.setText(R.id.tv_goal_sleep_min, minute)

                    val hourMy = String.format("%02d", totalTime / 60)
                    holder.setText(R.id.tv_sleep_hour, hourMy)
                    val minuteMy = String.format("%02d", totalTime % 60)
                    holder.setText(R.id.tv_sleep_min, minuteMy)

                    //睡眠数据

                    lps.setSleepList(
                        deviceSleepList.filter { it.sleepMode != 0 || DeviceManager.instance.deviceInfo.deviceType == "DEVICE_OPLAYER" }.mapTo(ArrayList<SleepChart>()) { it ->
                            val subTime = it.subTime
                            // Mode 0 entries reach this mapping only on DEVICE_OPLAYER devices,
                            // because the filter above drops them on every other device. Mode 3
                            // and any unlisted mode share the gray colour.
                            val color = when (it.sleepMode) {
                                0 -> ContextCompat.getColor(AppApplciation.appContext, R.color.yellow_sleep_color)
                                1 -> ContextCompat.getColor(AppApplciation.appContext, R.color.blue_sleep_color)
                                2 -> ContextCompat.getColor(AppApplciation.appContext, R.color.deepblue_sleep_color)
                                3 -> ContextCompat.getColor(AppApplciation.appContext, R.color.gray_date_text_color)
                                else -> {
                                    AppLogger.log("默认")
                                    ContextCompat.getColor(AppApplciation.appContext, R.color.gray_date_text_color)
                                }
                            }
                            // Each chart entry pairs the bean's subTime with its colour, and
                            // entries keep the order of the device list.
                            SleepChart(subTime, color)
                        }
                    )

                }
            }
            8 -> {
            // The payload is a list: [0] is the latest BPBean, [1] the maximum and [2] the
            // minimum, as Int.
            val data =
                if (item != null)
                    item.data as List<*>
                else return

            if (!data.isEmpty()) {

                val bpBean = data[0] as BPBean
                val maxBp = data[1] as Int
                val minBp = data[2] as Int
                val bloodpressureUnit = AppApplciation.appContext.resources.getString(R.string.unit_bp)
                // The text shows sbp first and then dbp, unlike the order they are passed to
                // setCurrXBP below.
                holder.setText(R.id.tv_bp_line, "${bpBean.sbp}/${bpBean.dbp}")


                // The unit string is appended with no space between the number and the unit.
                holder.setText(R.id.tv_bp_max, "$maxBp" + "$bloodpressureUnit")

                holder.setText(R.id.tv_bp_min, "$minBp" + "$bloodpressureUnit")

                holder.setText(R.id.tv_last_bp_time, DateUtils.TimeUtil.formatDateTime(bpBean.date))


                val pb_bp_line = holder.getView<LevelProgressBar>(R.id.lpb_bp)
                pb_bp_line.setCurrXBP(bpBean.dbp, bpBean.sbp)

            } else {
                // An empty list means no reading. The bar is not touched on this path.
                holder.setText(R.id.tv_bp_line, "0.00")
                holder.setText(R.id.tv_bp_max, "0")
                holder.setText(R.id.tv_bp_min, "0")
                holder.setText(R.id.tv_last_bp_time, "00:00")
            }
        }
        3 -> {
            // A null item or null SportBean returns before any view of the sport card is changed.
            val sportBean = item?.data as SportBean? ?: return

            val unit = if (SportFormatUtil.isMetric()) R.string.kmdistanceunit else R.string.imdistanceunit
            // The distance unit is prefixed with a slash. For pace models it also ends up as the
            // pace label, because unitStr is replaced only in the non-pace branch.
            var unitStr = "/" + AppApplciation.appContext.resources.getString(unit)

            holder.setText(R.id.tv_sport_distance, SportFormatUtil.formatDistance(sportBean.distance))
            holder.setText(R.id.tv_sport_distance_unit, unitStr)

            val kcalDF = DecimalFormat("0.00").apply {
                val df1 = DecimalFormatSymbols()
                df1.decimalSeparator = '.'
                decimalFormatSymbols = df1
            }
            // Two decimals with '.' as the separator, as in the step rows.
            val kcal = kcalDF.format(sportBean.calories)

            holder.setText(R.id.tv_sport_kcal, "$kcal")

            // sportTime is truncated to Int before it is formatted as a duration.
            holder.setText(
                R.id.tv_sport_time,
               "${DateUtils.TimeUtil.formatDuration(sportBean.sportTime.toInt())}"
              )

            // The title shows the session's start as yyyy-MM-dd HH:mm.
            holder.setText(
                R.id.tv_title_sport_time,
                "${DateFormatter.format(sportBean.date, "yyyy-MM-dd HH:mm")}"
            )

            // Pace models use formatPace only when both distance and time are positive; otherwise
            // the fixed 00'00" text is kept. All other models use formatAveragePace and switch the
            // label to the pace-unit resource for the current metric setting.
            if (sportBean.model in SportTypeSet.PACE_MODELS) {
                var paceStr = "00\'00\""
                if (sportBean.distance > 0 && sportBean.sportTime > 0) {
                    paceStr = SportFormatUtil.formatPace(sportBean.distance, sportBean.sportTime)
                } else {
                    AppLogger.log("平均配速为空")
                }
                holder.setText(R.id.tv_sport_pace, "$paceStr")
            } else {
                val pace = SportFormatUtil.formatAveragePace(sportBean.distance, sportBean.sportTime)
                holder.setText(R.id.tv_sport_pace, "${pace}")

                unitStr = AppApplciation.appContext.resources.getString(
                    if (SportFormatUtil.isMetric()) R.string.sport_chart_pace_unit_km else R.string.sport_chart_pace_unit
                )
            }
            holder.setText(R.id.ttv_pace_unit, unitStr)

            // sportLogo and tv_sport_icon are fetched with the same id, so both refer to one
            // ImageView.
            val sportLogo = holder.getView<ImageView>(R.id.tv_sport_icon)
            val themeLogo = holder.getView<ImageView>(R.id.iv_title_icon)
            val tvType = holder.getView<ThemeTextView>(R.id.tv_title_type)
            val ll_heartrate = holder.getView<LinearLayout>(R.id.ll_heartrate)
            val ll_pace = holder.getView<LinearLayout>(R.id.tv_pace_unit)
            val ll_distance = holder.getView<LinearLayout>(R.id.ll_distance)
            val ll_kcal = holder.getView<LinearLayout>(R.id.ll_kcal)
            var tv_location = holder.getView<TrajectoryView>(R.id.tv_location)
            val tv_sport_icon = holder.getView<ImageView>(R.id.tv_sport_icon)

            // On DEVICE_CRP the average is recomputed from stored heart rates and written into the
            // bean before the visibility check. Other devices keep the avgHeart value already in
            // the bean.
            if (DeviceManager.instance.deviceInfo.deviceType == "DEVICE_CRP") {
                sportBean.avgHeart = this.averageHeartRate(sportBean)
            }
            // The heart row is hidden when the device_support_hr preference is false or the
            // average is 0 or less.
            if (!PreferenceStore.getBoolean("device_support_hr", false) || sportBean.avgHeart <= 0) {
                ll_heartrate.visibility = View.GONE
            } else {
                ll_heartrate.visibility = View.VISIBLE
                val avgHeart = sportBean.avgHeart.toString()
                holder.setText(R.id.tv_sport_hr, avgHeart)
            }


            // Track points are looked up by the sport's id. With none, the static sport icon is
            // shown; otherwise the trajectory view draws the points instead.
            val gpss = GpsBean().query(GpsByIdFilter(sportBean.id))
            if (gpss.isEmpty()) {
                tv_sport_icon?.visibility = View.VISIBLE

                tv_location?.visibility = View.GONE
            } else {
                tv_sport_icon?.visibility = View.GONE
                tv_location?.visibility = View.VISIBLE
            // lat and lon are asserted non-null, so every stored point for this sport must carry
            // both coordinates.
            var    points = gpss.mapTo(ArrayList<LatLng>()) { LatLng(it.lat!!, it.lon!!) }
                tv_location?.setLocationList(points)
            }
            // Each model sets the large icon, the small title icon, the title text and its colour.
            // Several models reuse another model's colour or, for model 5, the running icons.
            when (sportBean.model) {
                1 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_walking_big)
                    themeLogo.setImageResource(R.mipmap.sport_walking)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_walk))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportWalk
                        )
                    )
                }
                2 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_running_big)
                    themeLogo.setImageResource(R.mipmap.sport_running)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_run))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportRun
                        )
                    )

                }
                3 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_run_indoor_big)
                    themeLogo.setImageResource(R.mipmap.sport_runindoor)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_runindoor))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportRunInDoor
                        )
                    )
                }
                4 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_hiking_big)
                    themeLogo.setImageResource(R.mipmap.sport_hiking)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_hiking))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportHiking
                        )
                    )
                }
                5 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_running_big)
                    themeLogo.setImageResource(R.mipmap.sport_running)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_cross_run))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportRun
                        )
                    )
                }
                6 -> {
                    // Cycling repeats the GPS query to decide which stats to show.
                    val gpss = GpsBean().query(GpsByIdFilter(sportBean.id))
                    val empty = gpss.isEmpty()
                    sportLogo.setImageResource(R.mipmap.sport_history_cycling_big)
                    themeLogo.setImageResource(R.mipmap.sport_cycling)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_cycing))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportCyc
                        )
                    )

                    // without a track only the calories are shown
                    if (empty) {
                        // Without a track, pace and the kcal block are hidden, and the calorie
                        // value moves into the distance slot with the calorie unit.
                        ll_pace.visibility = View.GONE
                        ll_kcal.visibility = View.GONE
                        val kcalDF1 = DecimalFormat("0.00").apply {
                            val df1 = DecimalFormatSymbols()
                            df1.decimalSeparator = '.'
                            decimalFormatSymbols = df1
                        }
                        val kcal = kcalDF1.format(sportBean.calories)

                        holder.setText(R.id.tv_sport_distance, "$kcal")
                        val CALORIESUNIT = AppApplciation.appContext.resources.getString(R.string.caloriesunit)

                        // Locale.ROOT makes the upper-casing independent of the device language.
                        holder.setText(R.id.tv_sport_distance_unit, CALORIESUNIT.toUpperCase(Locale.ROOT))

                    } else {
                        ll_pace.visibility = View.VISIBLE
                        ll_kcal.visibility = View.VISIBLE
                    }
                }
                7 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_swimming_big)
                    themeLogo.setImageResource(R.mipmap.sport_swimming)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_swim))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportSwim
                        )
                    )
                    // Swimming always hides pace and kcal and shows calories in the distance slot,
                    // whether or not a track exists.
                    ll_pace.visibility = View.GONE
                    ll_kcal.visibility = View.GONE
                    val kcalDF2 = DecimalFormat("0.00").apply {
                        val df1 = DecimalFormatSymbols()
                        df1.decimalSeparator = '.'
                        decimalFormatSymbols = df1
                    }
                    val kcal = kcalDF2.format(sportBean.calories)

                    holder.setText(R.id.tv_sport_distance, "$kcal")
                    val CALORIESUNIT = AppApplciation.appContext.resources.getString(R.string.caloriesunit)

                    holder.setText(R.id.tv_sport_distance_unit, CALORIESUNIT.toUpperCase(Locale.ROOT))
                }
                8 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_badminton)
                    themeLogo.setImageResource(R.mipmap.sport_badminton_small)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_badminton))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportWalk
                        )
                    )
                    // Models 8 to 16 follow one pattern: pace hidden, calories shown in the
                    // distance slot with the upper-cased calorie unit, and the separate kcal block
                    // hidden.
                    ll_pace.visibility = View.GONE
                    val kcalDF2 = DecimalFormat("0.00").apply {
                        val df1 = DecimalFormatSymbols()
                        df1.decimalSeparator = '.'
                        decimalFormatSymbols = df1
                    }
                    val kcal = kcalDF2.format(sportBean.calories)

                    holder.setText(R.id.tv_sport_distance, "$kcal")
                    val CALORIESUNIT = AppApplciation.appContext.resources.getString(R.string.caloriesunit)

                    holder.setText(R.id.tv_sport_distance_unit, CALORIESUNIT.toUpperCase(Locale.ROOT))
                    // Hiding the kcal block avoids showing the calorie value twice on the card.
                    ll_kcal.visibility = View.GONE
                }
                9 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_baseball)
                    themeLogo.setImageResource(R.mipmap.sport_baseball_small)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_baseball))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportHiking
                        )
                    )
                    // Same stat layout as model 8; the title reuses the hiking colour.
                    ll_pace.visibility = View.GONE
                    val kcalDF2 = DecimalFormat("0.00").apply {
                        val df1 = DecimalFormatSymbols()
                        df1.decimalSeparator = '.'
                        decimalFormatSymbols = df1
                    }
                    val kcal = kcalDF2.format(sportBean.calories)

                    holder.setText(R.id.tv_sport_distance, "$kcal")
                    val CALORIESUNIT = AppApplciation.appContext.resources.getString(R.string.caloriesunit)

                    holder.setText(R.id.tv_sport_distance_unit, CALORIESUNIT.toUpperCase(Locale.ROOT))
                    ll_kcal.visibility = View.GONE
                }
                10 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_basketball)
                    themeLogo.setImageResource(R.mipmap.sport_basketball_small)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_basketball))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportRunInDoor
                        )
                    )
                    // Same stat layout as model 8; the title reuses the indoor-run colour.
                    ll_pace.visibility = View.GONE
                    val kcalDF2 = DecimalFormat("0.00").apply {
                        val df1 = DecimalFormatSymbols()
                        df1.decimalSeparator = '.'
                        decimalFormatSymbols = df1
                    }
                    val kcal = kcalDF2.format(sportBean.calories)

                    holder.setText(R.id.tv_sport_distance, "$kcal")
                    val CALORIESUNIT = AppApplciation.appContext.resources.getString(R.string.caloriesunit)

                    holder.setText(R.id.tv_sport_distance_unit, CALORIESUNIT.toUpperCase(Locale.ROOT))
                    ll_kcal.visibility = View.GONE
                }
                11 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_football)
                    themeLogo.setImageResource(R.mipmap.sport_football_small)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_football))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportHiking
                        )
                    )
                    // Same stat layout as model 8; the title reuses the hiking colour.
                    ll_pace.visibility = View.GONE
                    val kcalDF2 = DecimalFormat("0.00").apply {
                        val df1 = DecimalFormatSymbols()
                        df1.decimalSeparator = '.'
                        decimalFormatSymbols = df1
                    }
                    val kcal = kcalDF2.format(sportBean.calories)

                    holder.setText(R.id.tv_sport_distance, "$kcal")
                    val CALORIESUNIT = AppApplciation.appContext.resources.getString(R.string.caloriesunit)
                    holder.setText(R.id.tv_sport_distance_unit, CALORIESUNIT.toUpperCase(Locale.ROOT))
                    ll_kcal.visibility = View.GONE
                }
                12 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_skipping)
                    themeLogo.setImageResource(R.mipmap.sport_skipping_small)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_skipping))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportWalk
                        )
                    )
                    // Same stat layout as model 8; the title reuses the walking colour.
                    ll_pace.visibility = View.GONE
                    val kcalDF2 = DecimalFormat("0.00").apply {
                        val df1 = DecimalFormatSymbols()
                        df1.decimalSeparator = '.'
                        decimalFormatSymbols = df1
                    }
                    val kcal = kcalDF2.format(sportBean.calories)

                    holder.setText(R.id.tv_sport_distance, "$kcal")
                    val CALORIESUNIT = AppApplciation.appContext.resources.getString(R.string.caloriesunit)

                    holder.setText(R.id.tv_sport_distance_unit, CALORIESUNIT.toUpperCase(Locale.ROOT))
                    ll_kcal.visibility = View.GONE
                }
                13 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_tabletennis)
                    themeLogo.setImageResource(R.mipmap.sport_tabletennis_small)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_tabletennis))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportSwim
                        )
                    )
                    // Same stat layout as model 8; the title reuses the swimming colour.
                    ll_pace.visibility = View.GONE
                    val kcalDF2 = DecimalFormat("0.00").apply {
                        val df1 = DecimalFormatSymbols()
                        df1.decimalSeparator = '.'
                        decimalFormatSymbols = df1
                    }
                    val kcal = kcalDF2.format(sportBean.calories)

                    holder.setText(R.id.tv_sport_distance, "$kcal")
                    val CALORIESUNIT = AppApplciation.appContext.resources.getString(R.string.caloriesunit)

                    holder.setText(R.id.tv_sport_distance_unit, CALORIESUNIT.toUpperCase(Locale.ROOT))
                    ll_kcal.visibility = View.GONE
                }
                14 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_volleyball)
                    themeLogo.setImageResource(R.mipmap.sport_volleyball_small)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_volleyball))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportWalk
                        )
                    )
                    // Same stat layout as model 8; the title reuses the walking colour.
                    ll_pace.visibility = View.GONE
                    val kcalDF2 = DecimalFormat("0.00").apply {
                        val df1 = DecimalFormatSymbols()
                        df1.decimalSeparator = '.'
                        decimalFormatSymbols = df1
                    }
                    val kcal = kcalDF2.format(sportBean.calories)

                    holder.setText(R.id.tv_sport_distance, "$kcal")
                    val CALORIESUNIT = AppApplciation.appContext.resources.getString(R.string.caloriesunit)

                    holder.setText(R.id.tv_sport_distance_unit, CALORIESUNIT.toUpperCase(Locale.ROOT))
                    ll_kcal.visibility = View.GONE
                }
                15 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_yoga)
                    themeLogo.setImageResource(R.mipmap.sport_yoga_small)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_yoga))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportSwim
                        )
                    )
                    // Same stat layout as model 8; the title reuses the swimming colour.
                    ll_pace.visibility = View.GONE
                    val kcalDF2 = DecimalFormat("0.00").apply {
                        val df1 = DecimalFormatSymbols()
                        df1.decimalSeparator = '.'
                        decimalFormatSymbols = df1
                    }
                    val kcal = kcalDF2.format(sportBean.calories)

                    holder.setText(R.id.tv_sport_distance, "$kcal")
                    val CALORIESUNIT = AppApplciation.appContext.resources.getString(R.string.caloriesunit)

                    holder.setText(R.id.tv_sport_distance_unit, CALORIESUNIT.toUpperCase(Locale.ROOT))
                    ll_kcal.visibility = View.GONE
                }
                16 -> {
                    sportLogo.setImageResource(R.mipmap.sport_history_tennis)
                    themeLogo.setImageResource(R.mipmap.sport_type_tennis)
                    tvType.setText(AppApplciation.appContext.resources.getString(R.string.sport_type_tennis))
                    tvType.setTextColor(
                        ContextCompat.getColor(
                            AppApplciation.appContext, R.color.colorSportRunInDoor
                        )
                    )
                    // Same stat layout as model 8; the title reuses the indoor-run colour.
                    ll_pace.visibility = View.GONE
                    val kcalDF2 = DecimalFormat("0.00").apply {
                        val df1 = DecimalFormatSymbols()
                        df1.decimalSeparator = '.'
                        decimalFormatSymbols = df1
                    }
                    val kcal = kcalDF2.format(sportBean.calories)

                    holder.setText(R.id.tv_sport_distance, "$kcal")
                    val CALORIESUNIT = AppApplciation.appContext.resources.getString(R.string.caloriesunit)

                    holder.setText(R.id.tv_sport_distance_unit, CALORIESUNIT.toUpperCase(Locale.ROOT))
                    ll_kcal.visibility = View.GONE
                }
                else -> AppLogger.log("未知运动  ${sportBean.model}")
            }
        }

        10 -> {
            // A null ECGBean returns before the trace view is touched.
            val ecg = item?.data as ECGBean?
            ecg ?: return
            val esv_main = holder.getView<EcgShowView>(R.id.esv_main)
            // The stored sample array is handed to EcgShowView with 0 as its second argument.
            esv_main.setData(ecg.ecgDataArr, 0)
            holder.setText(R.id.tv_last_time, DateUtils.TimeUtil.formatDateTime(ecg.date))
        }
        11 -> {
            // The bar is fetched before the null check, but a null payload still returns before it
            // is changed.
            val ecg = item?.data as ECGBean?
            val tvLine = holder.getView<LevelProgressBar>(R.id.lpb_hrv)

            ecg ?: return
            // The HRV index is scaled against 155. For example, 93 gives 93 / 155 × 100 = 60, and
            // toInt truncates any fraction.
            tvLine.setCurrX(
                (ecg.healthHrvIndex.toFloat() / 155F * 100F).toInt()
            )


            holder.setText(R.id.tv_last_hrv_time, DateUtils.TimeUtil.formatDateTime(ecg.date))
            holder.setText(R.id.tv_hrv_line, "${ecg.healthHrvIndex}")
        }
    }
    }

    /**
     * Averages the heart rates stored for the connected device during one sport session. A session
     * with a null date returns 0. The window runs from the start date to the start date plus
     * sportTime × 1000 milliseconds, so sportTime is read as seconds; 1800 gives a 30-minute
     * window.
     */
    fun averageHeartRate(sportBean: SportBean): Int {
      return sportBean.date?.let { startDate ->
            val endDate = Date(
                startDate.time + sportBean.sportTime * 1000)
            AppLogger.log("getHRAverageByDateComparison: startDate = $startDate")
            AppLogger.log("getHRAverageByDateComparison: endDate = $endDate")

            // heart rates of the connected device recorded during the sport session
            val hrs = HeartRateBean().querySorted("date", Sort.DESCENDING) {
                // Only records whose macAddress matches the currently connected device are
                // included, so history from another watch is left out.
                equalTo("macAddress", DeviceManager.instance.deviceInfo.bleAddress)
                between("date", startDate, endDate)
            }
            AppLogger.log(" hrs.size = ${hrs.size} ")

            // The descending sort does not affect the result, because every reading is simply
            // added to an Int sum.
            var sumHr = 0
            hrs.forEach {
                AppLogger.log(" hrs = $it ")
                sumHr +=  it.heartrate
            }

       // The integer sum and the record count go to MathUtil.divide with 0 as its third argument,
       // and the result is converted to Int.
       MathUtil.divide(sumHr, hrs.size, 0).toInt()

        } ?: 0
    }



}
