/*
 * Handles a failed firmware check by logging the error and posting FIRMWARE_NETWORK_ERROR on the
 * default EventBus.
 */
package app.watch.core.tasks

import app.util.AppLogger
import app.watch.core.event.BusEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/** The firmware server could not be reached. */
object FirmwareErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        AppLogger.log("固件检查失败 $e")
        // A plain post, not sticky, so only subscribers registered at this moment receive it.
        EventBus.getDefault().post(BusEvent("FIRMWARE_NETWORK_ERROR"))
    }
}
