package app.ui.home.click

import android.content.Intent
import app.watch.core.event.BusEvent
import com.tellatra.baoswatch.function.details.DetailsActivity
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment
import org.greenrobot.eventbus.EventBus

/** Opens DetailsActivity on [type] (0 steps, 6 distance, 7 calories) for the page's day, as a card does. */
internal fun openDetails(fragment: HomeFragment, type: Int) {
    val intent = Intent(fragment.activity, DetailsActivity::class.java)
    intent.putExtra("TodayDataType", type)
    fragment.startActivityIntent(intent)
    EventBus.getDefault().postSticky(BusEvent("TodayDate", fragment.selectedDate))
}
