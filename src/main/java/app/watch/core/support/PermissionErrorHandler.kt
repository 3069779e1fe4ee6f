package app.watch.core.support

import app.util.AppLogger
import io.reactivex.functions.Consumer

/** Logs a failed permission request; the screen carries on without the permission. */
object PermissionErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        AppLogger.error("权限请求失败 " + t.message)
    }
}
