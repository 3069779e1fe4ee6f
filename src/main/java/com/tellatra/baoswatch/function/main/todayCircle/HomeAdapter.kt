/*
 * Binds today's health summary cards in a multi-type list, where the item's view type picks the
 * metric shown in one shared card layout. convert first writes today's date, then sets the title
 * and images for the type. Only after that does it read item.data and cast it to the shape that
 * type expects: a list of beans, a map, or a single bean. When data is null or empty, most
 * branches return early and leave the value text as the view already had it. Only the distance,
 * temperature, blood oxygen and blood pressure branches touch the unit view.
 */
package com.tellatra.baoswatch.function.main.todayCircle

import android.util.Log
import app.ui.today.model.HomeItem
import app.watch.core.util.DateUtils
import app.watch.core.util.SportFormatUtil
import app.util.AppLogger
import app.util.PreferenceStore
import helper.AppHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.bean.BPBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SleepBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.pigLollipop.R
import java.text.DecimalFormat
import java.util.Date

/**
 * The adapter selects a layout by each HomeItem's item type, so a type must be registered in init
 * to be shown. Because every registered type maps to the same layout, only convert tells the cards
 * apart.
 */
class HomeAdapter(data: MutableList<HomeItem>) : BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder>(data) {
    init {
        // Type -255 has no branch in convert, so its card falls through to else and gets only the
        // date.
        this.addItemType(-255, R.layout.item_home_health)
        this.addItemType(3, R.layout.item_home_health)
        this.addItemType(2, R.layout.item_home_health)
        this.addItemType(1, R.layout.item_home_health)
        this.addItemType(5, R.layout.item_home_health)

        this.addItemType(9, R.layout.item_home_health)
        this.addItemType(8, R.layout.item_home_health)

    }
    /**
     * If helper is null, the safe calls skip the date and the when sees null, so it takes the else
     * branch and nothing is bound.
     */
    public override fun convert(helper: BaseViewHolder?, item: HomeItem?) {
        val obj: HomeItem?
        val unit: String
        obj = item as HomeItem?
        var str = DateUtils.TimeUtil.format(Date(), "yyyy.MM.dd")
        helper?.setText(R.id.tv_home_item_date, str)
        when (helper?.itemViewType) {
            // heart rate
            1 -> {
                helper.setText(R.id.tv_home_item_name, R.string.manage_hr)
                helper.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_hr_bg)
                helper.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_hr_icon)
                // The header is set before these checks, so a card with no data still shows its
                // title and icons.
                if (obj==null)return
                if (obj.data !is List<*>) return
                val data = obj.data as List<Any>
                if (data.isEmpty()) return
                // Only the first element is shown, and it must be a HeartRateBean or the cast
                // throws.
                val heartBean = data[0] as HeartRateBean
                str = heartBean.heartrate.toString()
                helper.setText(R.id.tv_home_item_value, str)
            }
            // sleep
            2 -> {
                helper.setText(R.id.tv_home_item_name, R.string.manage_sleep)
                helper.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_sleep_bg)
                helper.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_sleep_icon)
                val hourStr = AppHelper.getLocalizedString(AppApplciation.Companion, R.string.time_unit_h, "getContext().resources.getString(id)")
                val minStr = AppHelper.getLocalizedString(AppApplciation.Companion, R.string.minuteshort, "getContext().resources.getString(id)")
                // With no data, the card shows zero hours and zero minutes using the localized
                // unit strings, e.g. "00h00min" if those strings are "h" and "min".
                if (obj?.data == null) {
                    str = "00" + hourStr + "00" + minStr
                } else {
                    // Non-null data must be a HashMap holding a SleepBean under "totalSleep"; a
                    // missing key makes the cast throw.
                    val sleepMap = obj.data as HashMap<String, Any>
                    AppLogger.write(Log.INFO, AppLogger.tag, "anys " + sleepMap)
                    val sleepBean = sleepMap["totalSleep"] as SleepBean
                    // Total minutes are light plus deep sleep, so 130 + 95 = 225 becomes "03"
                    // hours and "45" minutes below.
                    val totalTime: Int = sleepBean.light + sleepBean.deep
                    AppHelper.replyIntString(totalTime,  "totalTime ", AppLogger)
                    val hour = String.format("%02d", totalTime / 60)
                    val min = String.format("%02d", totalTime % 60)
                    str = hour + hourStr + min + minStr
                }
                helper.setText(R.id.tv_home_item_value, str)
            }
            // sport distance
            3 -> {
                helper.setText(R.id.tv_home_item_name, R.string.sport_type_run)
                helper.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_sport_bg)
                helper.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_sport_icon)
                if (obj==null) return
                // A null data ends binding, but non-null data of another type makes the cast
                // throw.
                val sportBean = obj.data as SportBean? ?: return
                // The unit is shown after the distance, prefixed with a slash.
                unit = "/" + SportFormatUtil.getDistanceUnit()
                str = SportFormatUtil.formatDistance(sportBean.distance)
                helper.setText(R.id.tv_home_item_value, str)
                helper.setVisible(R.id.tv_home_item_unit, true)
                helper.setText(R.id.tv_home_item_unit, unit)
            }

            // temperature
            5 -> {
                helper.setText(R.id.tv_home_item_name, R.string.str_main_temp)
                helper.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_temp_bg)
                helper.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_temp_icon)
                if (obj==null) return
                val value = obj.data
                // Here data must be a non-null list whose first element is a TempBean, or the cast
                // throws.
                val list = value as List<Any>
                if (list.isNotEmpty()) {
                    val tempBean = list[0] as TempBean
                    var temp = tempBean.temp
                    // A stored value of 0, which is also the default, means Celsius; any other
                    // value converts, e.g. 36.5 * 1.8 + 32 = 97.7.
                    val isC = PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 0
                    if (!isC) {
                        temp = temp * 1.8f + 32
                    }
                    val decimalFormat = DecimalFormat("0.0")
                    decimalFormat.decimalFormatSymbols
                    AppHelper.applyDecimalSeparator('.', decimalFormat)
                    try {
                        // The value is rounded to one decimal and parsed back with toFloat, which
                        // accepts only '.' as the decimal point. If parsing fails, the exception
                        // is logged and temp keeps its unrounded value.
                        val tempFmt = decimalFormat.format(temp)
                        temp = tempFmt.toFloat()
                    } catch (e: Exception) {
                        AppLogger.log(
                            "数字格式化异常 $e"
                        )
                    }
                    // The unit is picked by the same key and default as the conversion, so the
                    // label matches the scale of the number shown.
                    unit = if (PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 0) AppHelper.getLocalizedString(
                        AppApplciation.Companion,
                        R.string.temp_unit,
                        "getContext().resources.getString(id)"
                    ) else {
                        AppHelper.getLocalizedString(
                            AppApplciation.Companion,
                            R.string.temp_fahrenheit_unit,
                            "getContext().resources.getString(id)"
                        )
                    }
                    // Float.toString always keeps a fraction digit, so 37 is shown as "37.0".
                    str = temp.toString()
                    helper.setText(R.id.tv_home_item_value, str)
                    helper.setVisible(R.id.tv_home_item_unit, true)
                    helper.setText(R.id.tv_home_item_unit, unit)
                }
            }
            // blood oxygen
            9 -> {
                helper.setText(R.id.tv_home_item_name, R.string.str_main_sp02)
                helper.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_spo2_bg)
                helper.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_spo2_icon)
                if (obj==null) return
                // Only the first BOBean is shown, as a plain number followed by a percent sign.
                val list = obj.data as List<Any>
                if (list.isEmpty()) return
                val boBean = list[0] as BOBean
                str = boBean.bloodOxygen.toString()
                unit = "%"
                helper.setText(R.id.tv_home_item_value, str)
                helper.setVisible(R.id.tv_home_item_unit, true)
                helper.setText(R.id.tv_home_item_unit, unit)
            }

            // blood pressure
            8 -> {
                helper.setText(R.id.tv_home_item_name, R.string.str_main_bp)
                helper.setImageResource(R.id.img_home_item_bg, R.mipmap.home_item_bp_bg)
                helper.setImageResource(R.id.img_home_item_icon, R.mipmap.home_item_bp_icon)
                if (obj==null) return
                // Data must be a non-null list whose first element is a BPBean; an empty list
                // returns before the unit is fetched.
                val list = obj.data as List<Any>
                if (list.isEmpty()) return
                val bpBean = list[0] as BPBean
                unit = AppHelper.getLocalizedString(AppApplciation.Companion,R.string.unit_bp, "getContext().resources.getString(id)")
                // The text is built as sbp, then dbp, for example "120/80" when dbp is 80 and sbp
                // is 120.
                str = "${bpBean.sbp}/${bpBean.dbp}"
                helper.setText(R.id.tv_home_item_value, str)
                helper.setVisible(R.id.tv_home_item_unit, true)
                helper.setText(R.id.tv_home_item_unit, unit)
            }
            else -> {}
        }
    }
}
