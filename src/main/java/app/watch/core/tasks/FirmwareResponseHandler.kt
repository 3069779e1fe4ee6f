package app.watch.core.tasks

import android.app.Service
import app.util.AppLogger
import app.util.PreferenceStore
import app.watch.bridge.DeviceManager
import app.watch.core.event.BusEvent
import com.tellatra.baoswatch.bean.FirmVersionBean
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * The firmware server's answer: a version other than the watch's is offered (a sticky
 * FIRMWARE_NEW_VERSION_AVAILABLE with the answer), else FIRMWARE_NO_NEW_VERSION. The check's time
 * is stored.
 */
class FirmwareResponseHandler(val service: Service) : Consumer<FirmVersionBean> {
    override fun accept(bean: FirmVersionBean?) {
        PreferenceStore.putLong("FIRM_CHECK_TIME", System.currentTimeMillis())
        val version = bean?.data?.version
        AppLogger.log("固件版本 $version 设备版本 ${DeviceManager.instance.deviceInfo.version}")
        if (bean?.code == 0 && !version.isNullOrEmpty() && version != DeviceManager.instance.deviceInfo.version) {
            EventBus.getDefault().postSticky(BusEvent("FIRMWARE_NEW_VERSION_AVAILABLE", bean))
        } else {
            EventBus.getDefault().post(BusEvent("FIRMWARE_NO_NEW_VERSION"))
        }
    }
}
