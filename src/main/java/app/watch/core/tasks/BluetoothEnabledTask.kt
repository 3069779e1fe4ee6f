package app.watch.core.tasks

import android.app.Service
import app.watch.bridge.ConnectionManager

/** Bluetooth came on again: the bound watch is connected. */
class BluetoothEnabledTask(val service: Service) : Runnable {
    override fun run() = ConnectionManager.instance.connect()
}
