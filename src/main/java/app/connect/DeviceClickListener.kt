/*
 * Turns a tap on a device list item into a DEVICE_SELECT_ONCLICK BusEvent that carries the tapped
 * DeviceDetailData and is posted on the default EventBus.
 */
package app.connect

import android.view.View
import app.connect.mvp.DeviceDetailData
import com.chad.library.adapter.base.BaseQuickAdapter
import app.watch.core.event.BusEvent
import org.greenrobot.eventbus.EventBus

/**
 * 点击设备列表项时，发送带有所选 DeviceDetailData 的 DEVICE_SELECT_ONCLICK 事件
 */
object DeviceClickListener : BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Throws if the adapter is null or the item at position is not a DeviceDetailData.
        val device = adapter!!.data[position] as DeviceDetailData

        // Every tap posts, including repeated taps on the same item.
        EventBus.getDefault().post(BusEvent("DEVICE_SELECT_ONCLICK", device))
    }
}
