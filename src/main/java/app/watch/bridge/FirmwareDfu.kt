/*
 * Starts a firmware update of the connected watch by announcing the image's type and size in a
 * 0x14 0x01 frame and leaving its bytes in the connection's pendingData for the packet sender. It
 * then relays the transfer's DIAL_SEND events as firmware events until the transfer ends. With no
 * connection or no such file, it reports failure at once.
 */
package app.watch.bridge

import app.watch.core.event.BusEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.io.File

/**
 * The firmware update of the connected watch: the image goes out in the watch's file packets
 * (type 3); the packets' progress and end are told as FIRMWARE_UPDATE_PROGRESS / FIRMWARE_UPDATE_END.
 */
object FirmwareDfu : ConnectionManager.DfuController {
    const val FILE_FIRMWARE = 3

    override fun startDfu(path: String) {
        val connection = ConnectionManager.instance.connection
        val file = File(path)
        if (connection == null || !file.isFile) {
            EventBus.getDefault().post(BusEvent("FIRMWARE_UPDATE_END", false))
            return
        }
        // EventBus throws on a second registration, so a repeated start checks first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        EventBus.getDefault().post(BusEvent("FIRMWARE_UPDATE_START"))
        val data = file.readBytes()
        val size = data.size
        connection.pendingData = data
        // The size goes big-endian in four bytes: 70000 bytes gives 00 01 11 70.
        connection.sendCommand(WatchConnection.commandBuilder().buildCommand(0x14, 0x01, byteArrayOf(FILE_FIRMWARE.toByte(),
                (size shr 24).toByte(), (size shr 16).toByte(), (size shr 8).toByte(), size.toByte())))
    }

    @Subscribe
    fun onGetEvent(event: BusEvent) {
        when (event.type) {
            "DIAL_SEND_PROGRESS" -> EventBus.getDefault().post(BusEvent("FIRMWARE_UPDATE_PROGRESS", event.data))
            "DIAL_SEND_END" -> {
                // Unregistering first keeps later dial transfers from being reported as firmware
                // progress.
                EventBus.getDefault().unregister(this)
                EventBus.getDefault().post(BusEvent("FIRMWARE_UPDATE_END", event.data))
            }
        }
    }
}
