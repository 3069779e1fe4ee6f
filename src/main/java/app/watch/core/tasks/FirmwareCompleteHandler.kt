/*
 * An RxJava completion action whose only effect is to log that the firmware check ended.
 */
package app.watch.core.tasks

import android.app.Service
import app.util.AppLogger
import io.reactivex.functions.Action

/** The firmware check ended. */
class FirmwareCompleteHandler(val service: Service) : Action {
    override fun run() = AppLogger.log("固件检查结束")
}
