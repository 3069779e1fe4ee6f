package app.watch.core.bridge

import app.watch.bridge.ConnectionManager
import io.reactivex.functions.Action

/** The heartbeat ran out: a watch still not connected has failed to connect. */
class HeartbeatCompleteAction(private val manager: ConnectionManager) : Action {
    override fun run() {
        if (!manager.isConnected()) manager.dispatchState("CONNECTION_FAILED")
    }
}
