package app.watch.core.util.listener

/** The listener BleService leaves for the watch connection to report its state to. */
object ListenerHolder {
    var listener: Any? = null
}
