package app.watch.bridge

import app.watch.core.event.BusEvent
import org.greenrobot.eventbus.EventBus

/** Stores the sport records of one 0xBA sync (each with its track), then tells the screens. */
class SportSyncTask(private val records: List<*>, private val device: WatchConnection) : Runnable {
    override fun run() {
        for (record in records) {
            @Suppress("UNCHECKED_CAST")
            device.saveHistorySport(record as HashMap<String, Any>)
        }
        EventBus.getDefault().post(BusEvent("UPDATE_TYPE_SPORT"))
    }
}
