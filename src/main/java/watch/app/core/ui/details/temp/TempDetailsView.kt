package watch.app.core.ui.details.temp

import app.watch.core.base.BaseView
import com.tellatra.baoswatch.bean.TempBean

/** The day's temperature screen: the readings, then highest (with time), lowest (with time) and average. */
interface TempDetailsView : BaseView {
    fun showTempData(temps: List<TempBean>)
    fun showTempSummary(maxTemp: String, maxTime: String, minTemp: String, minTime: String, avgTemp: String)
}
