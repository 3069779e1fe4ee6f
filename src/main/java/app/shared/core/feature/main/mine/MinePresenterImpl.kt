package app.shared.core.feature.main.mine

import app.util.PreferenceStore
import app.watch.bridge.DeviceManager
import app.watch.core.constants.EventCodes
import app.watch.core.event.BusEvent
import org.greenrobot.eventbus.EventBus

/**
 * Fills the Me tab from the profile (name, gender, portrait) and the stored switches: the 12-hour
 * clock (IS_12HOURFORMAT, which the service sends to the watch on SWITCH_HOUR_TYPE) and Google Fit
 * (GOOGLE_FIT_IS_OPEN).
 */
class MinePresenterImpl(private var view: MineView?) : MinePresenter {

    override fun loadData() = refreshData()

    override fun refreshData() {
        val v = view ?: return
        val user = DeviceManager.instance.userInfo
        v.setUserName(user.name ?: "")
        v.setGender(user.gender)
        user.iconPath?.let { v.showPortrait(it) }
        v.setTimeSystemSwitch(isTimeSystemOpen())
        v.setGoogleFitSwitch(isGoogleFitOpen())
    }

    override fun isGoogleFitOpen(): Boolean = PreferenceStore.getBoolean("GOOGLE_FIT_IS_OPEN", false)

    override fun setGoogleFitOpen(open: Boolean) = PreferenceStore.putBoolean("GOOGLE_FIT_IS_OPEN", open)

    override fun isTimeSystemOpen(): Boolean = PreferenceStore.getBoolean("IS_12HOURFORMAT", true)

    override fun setTimeSystemOpen(open: Boolean) {
        PreferenceStore.putBoolean("IS_12HOURFORMAT", open)
        EventBus.getDefault().post(BusEvent(EventCodes.DEVICE_MESSAGE, "SWITCH_HOUR_TYPE"))
    }

    override fun detachView() {
        view = null
    }
}
