/*
 * Runs after a time-sync request succeeds and, when a device code is present, asks the dial
 * service which dials suit the connected device. The platform value comes from the device type and
 * the base URL from remote config. The response is handled on the main thread by the presenter's
 * success and error consumers. A missing or empty code reports a dial-check failure to the
 * presenter's view instead.
 */
package app.clock.dial

import app.clock.DialApiService
import app.watch.bridge.DeviceManager
import app.util.ApiClient
import app.util.AppLogger
import app.util.PreferenceStore
import com.tellatra.baoswatch.AppApplciation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class ClockDialCheckAction(val code: String?, val owner: ClockFacePresenter) : Action {
    override fun run() {
        AppLogger.debug("授时请求成功  ")

        if (code != null && !code.isEmpty()) {
            val currDevice = DeviceManager.instance.deviceInfo
            // Unknown device types keep platform "0" after the error is logged.
            var platform = "0"
            when (currDevice.deviceType) {
                "DEVICE_FUNDO" -> platform = "0"
                "DEVICE_OPLAYER" -> platform = "0"
                "DEVICE_FITCLOUD" -> platform = "1"
                "DEVICE_CRP" -> platform = "2"
                else -> AppLogger.error("未知设备类型")
            }
            val sb = StringBuilder()
            // The builder feeds only the log below; platform "1", code "A7" and serverParam 0 give
            // "1A710".
            sb.append(platform.trim()).append(code.trim()).append("1").append(owner.serverParam)

            if (owner.serverParam == 0L) {
                AppLogger.debug("表盘 服務器參數拼接错误  $sb")
            } else {
                val remoteConfig = AppApplciation.remoteConfig
                // Fetched values are activated before otav2_url is read.
                remoteConfig.activate()
                val baseUrl = remoteConfig.getString("otav2_url")
                val dialType = PreferenceStore.getInt("device_dial_type", 0)
                AppLogger.debug("checkClockDial $baseUrl")
                ApiClient.instance.getRetrofit(baseUrl).create(DialApiService::class.java).getDialType("1", platform, code, owner.serverParam.toString(), dialType.toString()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ClockDialSuccessConsumer(owner), ClockDialErrorConsumer(owner), ClockDialCompleteAction)
            }
        } else {
            AppLogger.error(" code 爲空 $code  currManager 還沒有加載")
            owner.dialView?.onDialCheckFailed()
        }
    }
}
