package app.watch.bridge.task

import android.content.ComponentName
import android.os.Build
import android.service.notification.NotificationListenerService
import app.util.DelayedExecutor

/** Asks the system to bind the notification listener again after it was disconnected. */
class ReconnectTask(private val service: NotificationListenerService) : Runnable, DelayedExecutor.DelayedTask {
    override fun run() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationListenerService.requestRebind(ComponentName(service, service.javaClass))
        }
    }
}
