package app.watch.core.tasks

import android.app.Service
import android.os.Handler
import android.os.Looper
import app.watch.bridge.ConnectionManager

/** While started, tries every 30 seconds to connect the bound watch again, until it is connected. */
class ReconnectTimer(val service: Service, private val manager: ConnectionManager) {

    private val handler = Handler(Looper.getMainLooper())
    private val attempt = object : Runnable {
        override fun run() {
            if (manager.isConnected()) return
            manager.connect()
            handler.postDelayed(this, INTERVAL)
        }
    }

    fun start() {
        stop()
        handler.postDelayed(attempt, INTERVAL)
    }

    fun stop() = handler.removeCallbacks(attempt)

    companion object {
        const val INTERVAL = 30_000L
    }
}
