package app.watch.core.bridge

import app.watch.bridge.ConnectionManager
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo

/** Connects the watch picked from the scan, once the scan has stopped. */
class DelayedConnectTask(private val manager: ConnectionManager, private val device: BluetoothDeviceInfo) : Runnable {
    override fun run() = manager.connect(device)
}
