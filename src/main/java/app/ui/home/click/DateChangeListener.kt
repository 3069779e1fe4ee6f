/*
 * Reacts to a new day in the home page's date switcher. The fragment, its day icon, the status
 * notifier and the presenter each take the new date. A TODAY_QUERY device message for that day is
 * posted on the EventBus only while the watch is connected.
 */
package app.ui.home.click

import app.watch.bridge.ConnectionManager
import app.watch.core.constants.EventCodes
import app.watch.core.event.BusEvent
import app.watch.core.util.TimeUtil
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R
import java.util.Date
import org.greenrobot.eventbus.EventBus

/** The date switcher moved: the page shows the new day, and the connected watch is asked for its records. */
class DateChangeListener(val fragment: HomeFragment) : DateSelectView.onDateChageListener {
    override fun OnChage(date: Date) {
        fragment.selectedDate = date
        // Skipped when the fragment has no view.
        fragment.view?.findViewById<DateSelectView>(R.id.dsv_day)?.setIconText("${TimeUtil.getDayOfMonth(date)}")
        ConnectionManager.instance.statusNotifier.selectedDate = date
        fragment.mPresenter.loadData(date)
        if (ConnectionManager.instance.isConnected()) EventBus.getDefault().post(BusEvent(EventCodes.DEVICE_MESSAGE, "TODAY_QUERY", date))
    }
}
