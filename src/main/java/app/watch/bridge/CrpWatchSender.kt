package app.watch.bridge

import app.watch.common.device.WatchSender

/** The sender of CRP watches ("DEVICE_CRP"): dials, and the call Bluetooth's state. */
class CrpWatchSender(connection: WatchConnection) : WatchSender(connection) {

    /** True while a dial is being sent. */
    var sending = false

    fun sendDial(path: String) {
        sending = true
        sendFile(path)
    }

    /** The frame that asks the watch for its call Bluetooth's state. */
    fun queryBtState(type: Byte, command: Byte): ByteArray =
            WatchConnection.commandBuilder().buildCommand(type.toInt(), command.toInt())

    fun sendBtState(frame: ByteArray) = connection.sendCommand(frame)

    companion object {
        /** The sender of the connected CRP watch. */
        @JvmStatic
        fun getInstance(): CrpWatchSender = ConnectionManager.instance.watchSender as CrpWatchSender
    }
}
