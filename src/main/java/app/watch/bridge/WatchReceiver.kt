package app.watch.bridge

import band.command.CommandParser

/**
 * Joins a connection's notifications to the app's parser: each notified part of a frame goes to
 * [CommandParser.handleCommand], which hands the decoded messages to the connection's
 * [DeviceMessageHandler].
 */
class WatchReceiver(connection: WatchConnection) : (ByteArray) -> Unit {
    private val parser = CommandParser(connection.context)
    private val handler = DeviceMessageHandler(connection)

    override fun invoke(bytes: ByteArray) = parser.handleCommand(bytes, handler)
}
