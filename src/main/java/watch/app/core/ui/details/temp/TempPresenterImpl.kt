/*
 * The day's temperature records for the current watch are loaded sorted by date and handed to the
 * view. The view then gets the highest and lowest, each with its time, and the average. Values
 * stay in °C up to format, which converts each one for display by the CURR_UNIT_TEMP preference.
 */
package watch.app.core.ui.details.temp

import app.util.PreferenceStore
import app.watch.bridge.DeviceManager
import app.watch.bridge.inPeriod
import app.watch.core.base.BaseView
import app.watch.core.util.DateUtils
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.pigLollipop.R
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Reads the day's stored temperatures (°C) and gives the view them in time order, with highest, lowest and average in the chosen unit. */
class TempPresenterImpl : TempPresenter {
    var view: TempDetailsView? = null

    override fun attachView(view: BaseView) {
        this.view = view as TempDetailsView
    }

    override fun detachView() {
        view = null
    }

    override fun loadTempData(date: Date) {
        val bleAddress = DeviceManager.instance.deviceInfo.bleAddress
        val temps = TempBean().querySorted("date", Sort.ASCENDING) { inPeriod(bleAddress, date, Calendar.DAY_OF_MONTH) }
        val view = view ?: return
        view.showTempData(temps)
        // An empty day returns here after five dashes, which is what lets the !! on the next two
        // lines hold.
        if (temps.isEmpty()) {
            view.showTempSummary("--", "--", "--", "--", "--")
            return
        }
        // As with the blood-pressure presenter, ties go to the earliest record, since the list is
        // in time order.
        val max = temps.maxByOrNull { it.temp }!!
        val min = temps.minByOrNull { it.temp }!!
        // Summed as Double, then divided as Float: 36.4, 36.6 and 37.1 give 110.1 / 3 = 36.7.
        val avg = temps.sumOf { it.temp.toDouble() }.toFloat() / temps.size
        view.showTempSummary(
            format(max.temp), DateUtils.format(max.date, "HH:mm"),
            format(min.temp), DateUtils.format(min.date, "HH:mm"),
            format(avg)
        )
    }

    /** One decimal with the unit; 1 = Fahrenheit (36.5 °C shows as 97.7 ℉). */
    private fun format(celsius: Float): String {
        // The unit preference is read on every call rather than kept, so a change shows on the
        // next load.
        val fahrenheit = PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1
        val value = if (fahrenheit) celsius * 1.8f + 32 else celsius
        val unit = AppApplciation.appContext.getString(if (fahrenheit) R.string.temp_fahrenheit_unit else R.string.temp_unit)
        // Locale.US keeps a dot as the decimal mark whatever the device language, so 97.7 never
        // shows as 97,7.
        return String.format(Locale.US, "%.1f %s", value, unit)
    }
}
