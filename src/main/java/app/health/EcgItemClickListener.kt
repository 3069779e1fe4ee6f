/*
 * Posts the tapped ECG item as a sticky ECG_DETAIL_DATA event, so a subscriber registering later
 * still receives it.
 */
package app.health

import android.view.View
import app.watch.core.event.BusEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.tellatra.baoswatch.bean.ECGBean
import org.greenrobot.eventbus.EventBus

object EcgItemClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The cast fails on any item that is not an ECGBean.
        val bean = adapter.getItem(position) as ECGBean
        EventBus.getDefault().postSticky(BusEvent("ECG_DETAIL_DATA", bean))
    }
}
