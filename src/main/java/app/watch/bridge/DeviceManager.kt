package app.watch.bridge

import app.watch.core.data.DeviceInfoHolder
import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.bean.UserInfo

/**
 * What the screens read of the bound watch and the user: the stored watch (address, type such as
 * "DEVICE_CRP", battery, firmware), the profile with its goals, and the link's state.
 */
class DeviceManager private constructor() {

    /** The bound watch as stored (a blank, unbound one when none is). */
    val deviceInfo: DeviceInfo
        get() = DeviceInfoHolder.getInstance().getCurrentDevice()

    val userInfo: UserInfo
        get() = DeviceInfoHolder.getInstance().getUserInfo()

    val isConnected: Boolean
        get() = ConnectionManager.instance.isConnected()

    /** Stores the profile; by default it also goes to the connected watch. */
    @JvmOverloads
    fun saveUserInfo(info: UserInfo, sendToWatch: Boolean = true) {
        DeviceInfoHolder.getInstance().saveUserInfo(info, sendToWatch)
    }

    companion object {
        val instance: DeviceManager by lazy {
            DeviceInfoHolder.getInstance().userInfoSender = { ConnectionManager.instance.watchSender?.sendUserInfo(it) }
            DeviceManager()
        }
    }
}
