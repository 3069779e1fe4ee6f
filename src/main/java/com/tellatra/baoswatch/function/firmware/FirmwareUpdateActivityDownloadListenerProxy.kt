/*
 * Relays Aria download callbacks for the firmware file to the FirmwareUpdateActivity passed in
 * through setListener. Running progress maps onto the first half of the bar as p / 2, so 80% shows
 * as 40. On completion it either saves the path and resumes an interrupted update or starts a
 * fresh transfer. On failure it posts an error event and re-enables the check button.
 */
package com.tellatra.baoswatch.function.firmware

import app.watch.bridge.ConnectionManager
import app.watch.bridge.DeviceManager
import app.watch.core.event.BusEvent
import app.util.AppLogger

import com.arialyy.aria.core.scheduler.AptNormalTaskListener
import com.arialyy.aria.core.task.DownloadTask
import com.vicpin.krealmextensions.save

import kotlinx.android.synthetic.main.activity_firmware_update.*

import org.greenrobot.eventbus.EventBus

// 文件下载监听
class `FirmwareUpdateActivity$$DownloadListenerProxy`: AptNormalTaskListener<DownloadTask>() {
  /**
   * Every callback dereferences this with !!, so setListener must have supplied the activity
   * before any callback runs.
   */
  private var obj: FirmwareUpdateActivity? = null
  override fun onTaskComplete(task: DownloadTask) {
    val `object`= obj!!
    AppLogger.debug(
      "下载完成   " + task.filePath
    )
    // 50% marks the download as finished before the device transfer takes the upper half.
    `object`.updateProgress(50)
    if (`object`.isUnfinished) {
      val bandInfo = DeviceManager.instance.deviceInfo
      bandInfo.isDFU = true
      bandInfo.dfuFilePath = task.filePath
      bandInfo.save()
      ConnectionManager.instance.resumeFirmwareUpdate(task.filePath)
    } else {
      `object`.startDfuUpdate(task.filePath)
    }
  }

  override fun onTaskFail(task: DownloadTask, e: Exception?) {
    val `object`= obj!!
    AppLogger.debug(
      "下载失败  "
    )
    EventBus.getDefault().post(BusEvent("FIRMWARE_DOWNLOAD_FILE_ERROR"))
    `object`.bt_firmware_check.isEnabled = true
    `object`.loadingHelper.cancel()
  }

  override fun onTaskRunning(task: DownloadTask) {
    val `object`= obj!!
    val p = task.percent
    `object`.updateProgress(p / 2)
    AppLogger.debug(
      "文件下载进度 $p  "
    )
  }

  override fun setListener(`object`: Any?) {
    obj = `object` as FirmwareUpdateActivity?
  }
}
