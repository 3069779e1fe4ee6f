package app.watch.core.ble

import app.watch.bridge.ConnectionManager
import java.util.TimerTask

/** After the reset command: the watch forgets this phone, so the app forgets the watch. */
class DeviceResetTask(private val manager: ConnectionManager) : TimerTask() {
    override fun run() {
        android.os.Handler(android.os.Looper.getMainLooper()).post { manager.forgetDevice() }
    }
}
