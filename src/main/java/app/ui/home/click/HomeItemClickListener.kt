/*
 * Opens a detail screen chosen by the view type of a clicked home-list row, and hands that screen
 * its data either as a sticky EventBus event or as an Intent extra. Type 3 posts the row's
 * SportBean and opens SportDetailsActivity. Types 8, 9 and 5 open BPDetailsActivity,
 * BloodOxygenActivity and TempDetailsActivity with the fragment's selected date as an extra. Every
 * other type opens DetailsActivity with the type as an extra and the date sent as a sticky event.
 * The fragment supplies the host activity, the selected date and both start helpers.
 */
package app.ui.home.click

import android.content.Intent
import android.view.View
import app.watch.core.event.BusEvent
import app.ui.today.model.HomeItem
import app.util.AppLogger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.function.details.DetailsActivity
import com.tellatra.baoswatch.function.details.bpDeatails.BPDetailsActivity
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity
import com.tellatra.baoswatch.function.details.tempDeatails.TempDetailsActivity
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment
import com.tellatra.osportplus.function.bloodoxygen.BloodOxygenActivity
import org.greenrobot.eventbus.EventBus

class HomeItemClickListener constructor(val fragment: HomeFragment) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // View types are compared as raw numbers, so they must match the ids the adapter assigns
        // to its layouts; for example, a row of type 9 reaches BloodOxygenActivity.
        when (val itemType = adapter.getItemViewType(position)) {
            3 -> {
                AppLogger.dw("多布局识别:   3")
                // The event is sticky, so SportDetailsActivity, which starts just after, can still
                // receive it once it registers; a type-3 row whose data is not a SportBean throws
                // here, before anything opens.
                EventBus.getDefault().postSticky(
                    BusEvent(
                        "SPORT_DATE",
                        (adapter.data[position] as HomeItem).data as SportBean
                    )
                )
                fragment.startActivityDirect(SportDetailsActivity::class.java)
            }
            else -> {
                val intent = when (itemType) {
                    8 -> {
                        AppLogger.dw("layout type is bo")
                        Intent(fragment.activity, BPDetailsActivity::class.java)
                    }
                    9 -> {
                        AppLogger.dw("layout type is bo")
                        Intent(fragment.activity, BloodOxygenActivity::class.java)
                    }
                    5 -> {
                        AppLogger.dw("layout type is temp")
                        Intent(fragment.activity, TempDetailsActivity::class.java)
                    }
                    else -> {
                        // Here the date goes out as a sticky event tagged "TodayDate", not as an
                        // extra, and the return skips the shared putExtra and start below.
                        val intent = Intent(fragment.activity, DetailsActivity::class.java)
                        intent.putExtra("TodayDataType", itemType)
                        fragment.startActivityIntent(intent)
                        EventBus.getDefault().postSticky(BusEvent("TodayDate", fragment.selectedDate))
                        return
                    }
                }
                // Only the three screens picked above reach this line; each one receives
                // selectedDate.time under the same "TodayDate" key that the generic path uses as
                // its event tag.
                intent.putExtra("TodayDate", fragment.selectedDate.time)
                fragment.startActivityIntent(intent)
            }

        }

    }

}
