/*
 * Runs once when the heartbeat stream is subscribed, logging whether the watch was already
 * connected then; it changes no state.
 */
package app.watch.core.bridge

import app.util.AppLogger
import app.watch.bridge.ConnectionManager
import io.reactivex.functions.Consumer
import org.reactivestreams.Subscription

/** The connect heartbeat (15 one-second ticks) started. */
class HeartbeatSubscribeConsumer(private val manager: ConnectionManager) : Consumer<Subscription> {
    override fun accept(subscription: Subscription) {
        AppLogger.log("连接心跳开始 已连接 ${manager.isConnected()}")
    }
}
