package app.watch.bridge

import app.watch.core.event.BusEvent
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * Tells the app the link's state ("CONNECTIONNTING", "CONNECTION_SUCCESS", "CONNECTION_FAILED",
 * "CONNECTION_FAILED_RECONNECT") as a "BLUETOOTH_MESSAGE" event, and keeps whether the last one was a success.
 */
class ConnectionStatusNotifier private constructor() {

    var isConnected = false
        private set

    /** The day the home screen shows. */
    var selectedDate: Date = Date()

    fun notifyStatus(status: String) {
        isConnected = status == "CONNECTION_SUCCESS"
        EventBus.getDefault().post(BusEvent("BLUETOOTH_MESSAGE", status))
    }

    companion object {
        private val instance = ConnectionStatusNotifier()

        fun get() = instance
    }
}
