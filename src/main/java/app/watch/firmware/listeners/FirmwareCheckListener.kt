package app.watch.firmware.listeners

import android.view.View
import app.firmware.listeners.FirmwareTimeoutCallback
import app.watch.core.event.BusEvent
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity
import com.tellatra.pigLollipop.R
import org.greenrobot.eventbus.EventBus

/**
 * "Check for updates": the button waits while the service asks the server (FIRMWARE_CHECK_VERSION);
 * with no answer in time FirmwareTimeoutCallback reports the request as timed out.
 */
class FirmwareCheckListener(val activity: FirmwareUpdateActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isEnabled = false
        activity.showAlertMessage(activity.getString(R.string.firmware_checking), false, R.mipmap.settings_firmware, true)
        activity.loadingHelper.cancel()
        activity.loadingHelper.delay(30_000L, FirmwareTimeoutCallback(activity))
        EventBus.getDefault().post(BusEvent("FIRMWARE_CHECK_VERSION"))
    }
}
