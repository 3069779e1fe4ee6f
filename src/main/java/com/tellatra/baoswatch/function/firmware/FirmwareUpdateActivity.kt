/*
 * Drives a firmware update screen that shows the device's current version and address, takes a
 * firmware file from a file picker or from a server-announced download, and hands its path to the
 * connection manager for a DFU transfer. Results come back as EventBus events in onGetEvent:
 * version-check results, transfer progress and the end of the update. The progress bar is shared:
 * the download fills 0–50% and the device transfer fills 50–100%. The check button's enabled state
 * acts as the busy flag. It is disabled while work runs, and onKeyUp refuses to leave while it is
 * disabled.
 */
package com.tellatra.baoswatch.function.firmware

import android.annotation.SuppressLint
import android.content.Intent
import android.view.KeyEvent
import android.view.View

import app.util.ApiClient
import app.util.DelayedExecutor
import app.util.FileUtils
import app.watch.core.config.AppConfig
import app.config.PermissionList
import app.watch.core.event.BusEvent
import app.util.AppInfoHolder
import app.util.AppLogger
import app.util.PreferenceStore
import app.watch.bridge.ConnectionManager
import app.watch.bridge.DeviceManager
import app.firmware.listeners.FileChooserListener
import app.watch.firmware.listeners.FirmwareCheckListener
import app.firmware.listeners.FirmwareFinishListener
import app.firmware.listeners.FirmwareVersionReporter
import app.firmware.listeners.HiddenSelectTapListener
import app.firmware.listeners.ServerTimeConsumer
import app.firmware.listeners.TimeErrorConsumer
import app.watch.firmware.listeners.api.service.FirmwareApiService
import app.dialog.DialogHelper

import com.arialyy.aria.core.Aria
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.FirmVersionBean
import com.tellatra.baoswatch.function.main.MainActivity
import com.tellatra.baoswatch.view.CommonDialog
import com.tellatra.pigLollipop.R
import com.vicpin.krealmextensions.save

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlin.jvm.internal.Ref

import kotlinx.android.synthetic.main.activity_firmware_update.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FirmwareUpdateActivity : BaseActivity() {
    /**
     * Set from the "IsUnfinished" intent extra; when true the screen resumes an interrupted
     * update, and back navigation returns to MainActivity as a new task. The download listener
     * also reads it to choose between resuming and a fresh start.
     */
    @JvmField var isUnfinished = false
    /**
     * Filled by the new-version event; fetchFirmwareInfo returns immediately while it is still
     * null.
     */
    @JvmField var firmVersion: FirmVersionBean? = null
    /**
     * Read once when the activity is constructed, so later reads in onGetEvent use this same
     * reference.
     */
    val deviceInfo = DeviceManager.instance.deviceInfo
    /**
     * Matched in onActivityResult to recognise the file picker's result.
     */
    @JvmField val selectFileRequestCode = 1
    /**
     * Cancelled wherever the flow stops: low battery, a cancelled dialog, no new version, a failed
     * download, a timeout or the end of the update.
     */
    val loadingHelper = DelayedExecutor()
    @JvmField val revealTapCount = 4
    @JvmField val delayMillis = 1000L
    /**
     * One slot per counted tap, so its length follows revealTapCount (4).
     */
    @JvmField var timestamps = LongArray(revealTapCount)

    override fun getLayoutId(): Int
        = R.layout.activity_firmware_update

    @SuppressLint("SetTextI18n")
    override fun initListeners() {
        tv_firmware_version.text = getString(R.string.firmware_version) + " " + deviceInfo.version
        tv_firmware_address.text = deviceInfo.bleAddress
    }

    override fun initData() {}

    /**
     * Registers for EventBus events and Aria download callbacks before wiring the click listeners;
     * both registrations are undone in onDestroy.
     */
    override fun initViews() {
        registerEventBus(this)
        Aria.download(this).register()
        toolbar_title.text = getString(R.string.settings_firmware)
        iv_back_firm.setOnClickListener(FirmwareFinishListener(this))
        iv_select_file.setOnClickListener(FileChooserListener(this))
        tv_tip.setOnClickListener(HiddenSelectTapListener(this))
        bt_firmware_check.setOnClickListener(FirmwareCheckListener(this))
        isUnfinished = intent.getBooleanExtra("IsUnfinished", false)
        // If the saved DFU file still exists, the bar jumps to 50% because the download phase
        // counts as done, and the transfer resumes. Otherwise the button is disabled and a version
        // check is posted to obtain the file again.
        if (isUnfinished) {
            val bandInfo = DeviceManager.instance.deviceInfo
            AppLogger.debug("检测到未升级完成设备 $isUnfinished $bandInfo")
            val file = File(bandInfo.dfuFilePath)
            if (file.exists()) {
                updateProgress(50)
                ConnectionManager.instance.resumeFirmwareUpdate(bandInfo.dfuFilePath)
            } else {
                bt_firmware_check.isEnabled = false
                showAlertMessage(getString(R.string.firmware_checking), false, R.mipmap.settings_firmware, true)
                EventBus.getDefault().post(BusEvent("FIRMWARE_CHECK_VERSION"))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for this request code is handled; a null uri or an unresolved path is
        // ignored without any message.
        if (requestCode == selectFileRequestCode && resultCode == RESULT_OK) {
            val uri = data?.data
            if (uri != null) {
                val path = FileUtils.getPath(this, uri)
                AppLogger.debug("filepath  $path")
                if (path != null) {
                    // Only paths ending in .zip or .bin are accepted; a local file goes straight
                    // to startDfuUpdate because isFileFlag is true.
                    if (path.endsWith(".zip") || path.endsWith(".bin")) {
                        showDownloadDialog(path, true)
                    } else {
                        showAlertMessage(getString(R.string.select_file_file), false, R.mipmap.settings_firmware, true)
                    }
                }
            }
        }
    }

    /**
     * Asks for confirmation before updating, but refuses when the battery level is known and below
     * 50. For example, 49 shows the low-power alert and re-enables the button, while a null level
     * lets the dialog appear.
     */
    fun showDownloadDialog(url: String?, isFileFlag: Boolean) {
        val power = DeviceManager.instance.deviceInfo.battery
        if (power != null && power < 50) {
            showAlertMessage(getString(R.string.ota_low_power), false, R.mipmap.settings_firmware, true)
            bt_firmware_check.isEnabled = true
            loadingHelper.cancel()
            return
        }
        val dialog = DialogHelper.createCommonDialog(this@FirmwareUpdateActivity, this@FirmwareUpdateActivity, getString(R.string.settings_firmware), getString(R.string.firmware_find_new_version))
        val commonDialog = dialog.setPositiveText(getString(R.string.start))
        commonDialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
            override fun onOkClick() {
                // With a null url, OK only dismisses the dialog and the button keeps its current
                // state.
                url?.let {
                    if (isFileFlag) {
                        startDfuUpdate(it)
                    } else {
                        downloadFile(it)
                    }
                    // Disabling the button marks the flow busy, which makes onKeyUp block the back
                    // key.
                    bt_firmware_check.isEnabled = false
                }
                commonDialog.dismiss()
            }

            override fun onCancelClick() {
                bt_firmware_check.isEnabled = true
                loadingHelper.cancel()
                commonDialog.dismiss()
            }

        })
        commonDialog.show()
    }


    /**
     * The saved name is the current millis plus the url's last four characters, so a url ending in
     * "fw.zip" saves as "<millis>.zip". Any exception here is handled as a storage permission
     * refusal, and storage permission is requested.
     */
    private fun downloadFile(url: String) {
        AppLogger.debug("文件下载开始 $url  ")
        try {
            Aria.download(this)
                .load(url)     //读取下载地址
                .setFilePath(AppConfig.DOWNLOAD_PATH.toString() + "/" + System.currentTimeMillis() + url.substring(url.length - 4)) //设置文件保存的完整路径
                .create()   //创建并启动下载
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.error("文件下载失败 权限被拒绝")
            requestAppPermissions(PermissionList.STORAGE)
        }
    }

    /**
     * Posts the download-success event first (onGetEvent turns it into fetchFirmwareInfo("0")). It
     * then refreshes the manager's device info, sets the DFU flag and file path, and persists them
     * so an interrupted update can be resumed later. Only then does it start the transfer.
     */
    fun startDfuUpdate(path: String) {
        EventBus.getDefault().post(BusEvent("FIRMWARE_DOWNLOAD_FILE_SUCCESS"))
        val manager = ConnectionManager.instance
        val device = manager.queryDeviceInfo()
        manager.deviceInfo = device
        device.isDFU = true
        manager.deviceInfo?.dfuFilePath = path
        manager.deviceInfo?.save()
        AppLogger.debug("updateFirmware   ${manager.deviceInfo}  $path")
        manager.dfuController?.startDfu(path)
    }

    // status: "0" file downloaded, "1" update succeeded, "2" update failed
    @SuppressLint("CheckResult")
    fun fetchFirmwareInfo(status: String) {
        if (firmVersion == null) {
            return
        }
        // Holds the request time in seconds inside a mutable LongRef, and the same holder is
        // passed to both ServerTimeConsumer and FirmwareVersionReporter.
        val requestTime = Ref.LongRef()
        requestTime.element = System.currentTimeMillis() / 1000
        val remoteConfig = AppApplciation.remoteConfig
        remoteConfig.activate()
        val otaUrl = remoteConfig.getString("otav2_url")
        if (otaUrl.isNotEmpty()) {
            // The report is sent only when the configured url starts with "http"; an empty or
            // other value skips it without notice.
            if (otaUrl.startsWith("https") or otaUrl.startsWith("http")) {
                ApiClient.instance.getRetrofit(otaUrl).create(FirmwareApiService::class.java)
                    .getServerTime(AppInfoHolder.instance.getVersionName(this), AppInfoHolder.instance.getVersionCode(this).toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ServerTimeConsumer(requestTime), TimeErrorConsumer.instance, FirmwareVersionReporter(this, status, requestTime))
            }
        }
    }

    /**
     * Sticky delivery means an event posted before this activity registered, such as an earlier
     * CONNECTION_SUCCESS, still arrives once registration happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("SetTextI18n")
    fun onGetEvent(event: BusEvent) {
        when (event.type) {
            "CONNECTION_SUCCESS" -> {
                // After reconnecting during a resumed update, the saved path restarts the
                // transfer; an empty path falls back to a new version check.
                if (isUnfinished) {
                    AppLogger.debug("当前设备 $deviceInfo")
                    if (deviceInfo.dfuFilePath.isNotEmpty()) {
                        startDfuUpdate(deviceInfo.dfuFilePath)
                    } else {
                        showAlertMessage(getString(R.string.firmware_checking), false, R.mipmap.settings_firmware, true)
                        EventBus.getDefault().post(BusEvent("FIRMWARE_CHECK_VERSION"))
                    }
                }
            }
            "FIRMWARE_NEW_VERSION_AVAILABLE", "FIRMWARE_NEW_VERSION_AVAILABLE_DATA" -> {
                AppLogger.debug("接收到升级信息")
                loadingHelper.cancel()
                // Both event types carry a FirmVersionBean; the offered file path goes through
                // showDownloadDialog with isFileFlag false, so OK downloads it first.
                val bean = event.data as FirmVersionBean
                firmVersion = bean
                ll_last.visibility = View.VISIBLE
                tv_last_version.text = getString(R.string.firmware_version) + " " + bean.getData()?.getVersion()
                showDownloadDialog(bean.getData()?.getFilePath(), false)
            }
            "FIRMWARE_UPDATE_START" -> {
            }
            "FIRMWARE_NO_NEW_VERSION" -> {
                bt_firmware_check.isEnabled = true
                loadingHelper.cancel()
                showAlertMessage(getString(R.string.update_isnew), false, R.mipmap.settings_firmware, true)
            }
            "FIRMWARE_DOWNLOAD_FILE_START" -> {
            }
            "FIRMWARE_DOWNLOAD_FILE_SUCCESS" -> {
                fetchFirmwareInfo("0")
            }
            "FIRMWARE_UPDATE_END" -> {
                val isSuccess = event.data as Boolean
                AppLogger.debug("固件升级结束 $isSuccess")
                bt_firmware_check.isEnabled = true
                loadingHelper.cancel()
                ConnectionManager.instance.finishFirmwareUpdate()
                var text: String
                // Only a successful update records FIRM_CHECK_TIME. Either way the outcome is
                // reported, with "1" for success and "2" for failure, and finishDFUStatus clears
                // the persisted DFU flag.
                if (isSuccess) {
                    fetchFirmwareInfo("1")
                    PreferenceStore.putLong("FIRM_CHECK_TIME", System.currentTimeMillis())
                    text = getString(R.string.firmware_tip_success)
                } else {
                    fetchFirmwareInfo("2")
                    text = getString(R.string.firmware_tip_fail)
                }
                showAlertMessage(text, false, R.mipmap.settings_firmware, true)
                finishDFUStatus()
            }
            "FIRMWARE_UPDATE_PROGRESS" -> {
                // Maps transfer percent onto the bar's second half: 0 gives 50, 40 gives 70 and
                // 100 gives 100.
                updateProgress(50 + ((event.data as Int) / 2))
            }
            "FIRMWARE_NETWORK_ERROR" -> {
                showAlertMessage(getString(R.string.network_error), false, R.mipmap.settings_firmware, true)
            }
            "firmware_request_timed_out" -> {
                showAlertMessage(getString(R.string.network_error), false, R.mipmap.settings_firmware, true)
                bt_firmware_check.isEnabled = true
                loadingHelper.cancel()
                finishDFUStatus()
            }
        }
    }

    /**
     * Consumes every back key: while busy it only shows a toast; otherwise it finishes, opening
     * MainActivity first if this was a resumed update.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event)
        if (bt_firmware_check.isEnabled) {
            if (isUnfinished) {
                navigateToNewTask(MainActivity::class.java)
            }
            finish()
        } else {
            showToastResource(R.string.firm_send_tip)
        }
        return true
    }

    /**
     * Clears and persists the device's DFU flag so the next launch does not treat the update as
     * unfinished, then hides the progress views.
     */
    private fun finishDFUStatus() {
        with(DeviceManager.instance.deviceInfo) {
            isDFU = false
            save()
        }
        progress_firmware_data.visibility = View.GONE
        tv_firmware_progress.visibility = View.GONE
    }

    /**
     * Expects 0–100 and passes a fraction to the bar, so 75 becomes 0.75 and is shown as "75 %".
     */
    fun updateProgress(percent: Int) {
        progress_firmware_data.visibility = View.VISIBLE
        progress_firmware_data.setPercent(percent / 100f)
        tv_firmware_progress.visibility = View.VISIBLE
        tv_firmware_progress.text = "$percent %"
    }

    override fun onClick(v: View) {

    }

    override fun onDestroy() {
        unregisterEventBus(this)
        Aria.download(this).unRegister()
        super.onDestroy()
    }
}
