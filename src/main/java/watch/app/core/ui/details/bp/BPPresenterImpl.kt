/*
 * The day's readings for the current watch's address are loaded sorted by date and given as a list
 * to the attached view. The view then gets the highest and lowest reading by systolic value, each
 * with its time as HH:mm. The view is held only between attachView and detachView.
 */
package watch.app.core.ui.details.bp

import app.watch.bridge.DeviceManager
import app.watch.bridge.inPeriod
import app.watch.core.base.BaseView
import app.watch.core.util.DateUtils
import com.tellatra.baoswatch.bean.BPBean
import com.vicpin.krealmextensions.querySorted
import io.realm.Sort
import java.util.Calendar
import java.util.Date

/** Reads the day's stored readings in time order; highest and lowest go by the systolic value. */
class BPPresenterImpl : BPPresenter {
    var view: BPDetailsView? = null

    override fun attachView(view: BaseView) {
        this.view = view as BPDetailsView
    }

    override fun detachView() {
        view = null
    }

    override fun loadBpData(date: Date) {
        val bleAddress = DeviceManager.instance.deviceInfo.bleAddress
        val list = BPBean().querySorted("date", Sort.ASCENDING) { inPeriod(bleAddress, date, Calendar.DAY_OF_MONTH) }
        // The query runs before this check, so with no view attached its result is simply dropped.
        val view = view ?: return
        view.showBpList(list)
        // On equal systolic values the first in the list, thus the earliest, is taken: 120/80 at
        // 08:00 and 120/75 at 09:00 give 120/80 at 08:00 as highest.
        val max = list.maxByOrNull { it.sbp }
        val min = list.minByOrNull { it.sbp }
        // Both are null only together, on an empty day, which shows dashes in all four places.
        if (max == null || min == null) {
            view.showBpSummary("--", "--", "--", "--")
            return
        }
        view.showBpSummary(
            "${max.sbp}/${max.dbp}", DateUtils.format(max.date, "HH:mm"),
            "${min.sbp}/${min.dbp}", DateUtils.format(min.date, "HH:mm")
        )
    }
}
