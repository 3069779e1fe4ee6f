package app.watch.core.data

import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.bean.UserInfo
import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.save

/** The user's profile and the bound watch, as the store holds them. */
class DeviceInfoHolder private constructor() {

    /** Set by the watch bridge to send a changed profile to the watch. */
    var userInfoSender: ((UserInfo) -> Unit)? = null

    /** The stored profile; the first call stores one with the default goals. */
    fun getUserInfo(): UserInfo = UserInfo().queryAll().firstOrNull() ?: UserInfo().also { it.save() }

    /** The bound watch, or a blank one (not bound) when none is stored. */
    fun getCurrentDevice(): DeviceInfo = DeviceInfo().queryAll().firstOrNull() ?: DeviceInfo()

    /** Stores the profile; with [sendToWatch] it also goes to the watch. */
    fun saveUserInfo(userInfo: UserInfo, sendToWatch: Boolean) {
        userInfo.save()
        if (sendToWatch) {
            userInfoSender?.invoke(userInfo)
        }
    }

    /** Stores the profile and sends it to the watch. */
    fun updateUserInfo(userInfo: UserInfo) = saveUserInfo(userInfo, true)

    companion object {
        private val instance = DeviceInfoHolder()

        fun getInstance() = instance
    }
}
