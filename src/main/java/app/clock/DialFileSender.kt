package app.clock

import app.util.AppLogger
import app.watch.bridge.ConnectionManager
import app.watch.bridge.CrpWatchSender
import app.watch.core.event.BusEvent
import org.greenrobot.eventbus.EventBus

/** Sends a dial file to the connected watch (CRP watches by sendDial); none connected: DIAL_SEND_END false. */
object DialFileSender {
    fun send(path: String) {
        val sender = ConnectionManager.instance.watchSender
        AppLogger.debug("发送表盘 $path")
        when (sender) {
            null -> EventBus.getDefault().post(BusEvent("DIAL_SEND_END", false))
            is CrpWatchSender -> sender.sendDial(path)
            else -> sender.sendFile(path)
        }
    }
}
