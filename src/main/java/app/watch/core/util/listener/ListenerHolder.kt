package app.watch.core.util.listener

/** Where BleService leaves its ConnectionListener; nothing reads it yet. */
object ListenerHolder {
    var listener: Any? = null
}
