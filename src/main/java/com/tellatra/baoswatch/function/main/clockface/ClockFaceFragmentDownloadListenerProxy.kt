/*
 * Receives Aria download callbacks for one ClockFaceFragment and turns them into dial-transfer
 * steps. setListener must run first, because every callback except onTaskFail dereferences the
 * stored fragment with !!. While running, the file percentage fills the first half of the
 * fragment's button. On completion the button is set to 50 and the file goes to the watch sender
 * of the current connection. On failure a DIAL_SEND_END event with false is posted, which the
 * fragment turns into an error toast and a button reset.
 */
package com.tellatra.baoswatch.function.main.clockface

import app.watch.core.event.BusEvent
import app.util.Logger
import app.watch.bridge.ConnectionManager
import app.watch.bridge.CrpWatchSender
import app.watch.bridge.DeviceManager
import app.watch.bridge.KctWatchSender
import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask
import org.greenrobot.eventbus.EventBus

class `ClockFaceFragment$$DownloadListenerProxy` : AptNormalTaskListener<DownloadTask>() {
    /**
     * Holds a null value until setListener runs; the cast there throws for any object that is not
     * a ClockFaceFragment.
     */
    private var obj: ClockFaceFragment? = null
    override fun setListener(obj: Any) {
        this.obj = obj as ClockFaceFragment
    }

    override fun onTaskStart(task: DownloadTask) {
        val `object` = obj!!
        Logger.log("onTaskStart  ${`object`.sending} ${task.filePath}  ${task.key}")
    }

    override fun onTaskFail(task: DownloadTask, e: Exception?) {
        Logger.log("--- 表盘下载失败  DIAL_SEND_END  false")
        // Reuses the push-end event, so a failed download ends the transfer the same way a failed
        // push does.
        EventBus.getDefault().post(BusEvent("DIAL_SEND_END", false))
    }

    override fun onTaskComplete(task: DownloadTask) {

        val `object` = obj!!
        Logger.log("表盘下载完成  ${`object`.sending} ${task.filePath}  ${task.key}")

        `object`.let {

            // Disposing and clearing the field here too stops the subscription whichever callback
            // reaches it first.
            if (it.upgradeDisposable != null) {
                it.upgradeDisposable!!.dispose()
                it.upgradeDisposable = null
                Logger.log(" com 取消升级监听 ")
            }

            // Marks the download half as full before the push starts reporting from 50.
            it.updateDownloadProgress(50)

            val sender = ConnectionManager.instance.watchSender
            val filePath = task.filePath
            Logger.log("snedDial  $filePath")

            if (sender is CrpWatchSender) {
                // The sender's flag is cleared before sendDial is called.
                sender.sending = false
                sender.sendDial(filePath)
            } else if (sender is KctWatchSender) {
                // Only these bracelet types accept a dial file
                when (DeviceManager.instance.deviceInfo.braceletType) {
                    "0", "4", "10", "20", "21" -> {
                        sender.sendFile(filePath)
                    }
                }

            }


        }


    }

    override fun onTaskRunning(task: DownloadTask) {

        val fragment = obj!!
        fragment.let {
            // 如果不为空 取消升级监听
            if (it.upgradeDisposable != null) {
                it.upgradeDisposable!!.dispose()
                it.upgradeDisposable = null
                Logger.log("取消升级监听 ")
            }

            // 更新进度
            val percent = task.percent
            // Halves the download percentage to fit the first half of the button, e.g. 37 becomes
            // 18.
            it.updateDownloadProgress(percent / 2)

            Logger.log("表盘文件下载进度 $percent  ")
        }
    }
}
