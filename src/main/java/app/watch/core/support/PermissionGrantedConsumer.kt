package app.watch.core.support

import android.app.Activity
import app.util.AppLogger
import io.reactivex.functions.Consumer

/** Logs each permission result that comes back to [activity]; a refused one is asked again on the next request. */
class PermissionGrantedConsumer(private val activity: Activity) : Consumer<Any> {
    override fun accept(result: Any) {
        AppLogger.log(activity.javaClass.simpleName + " 权限结果 " + result)
    }
}
