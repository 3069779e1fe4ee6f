package app.watch.core.ui.main.install

import app.util.PreferenceStore
import app.watch.bridge.ConnectionManager
import app.watch.bridge.DeviceManager
import app.watch.core.util.system.AppHolder
import com.tellatra.pigLollipop.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Fills the device tab from the bound watch: name and link state, bind button, battery, firmware,
 * last sync (the time the tab last saw the watch connected, kept in LAST_SYNC_TIME) and the
 * raise-to-wake switch (IS_RAISE, which the watch also reports).
 */
class InstallPresenterImpl(private var view: InstallView?) : InstallPresenter, InstallPresenterContract {

    override fun loadData() = refresh()

    override fun reloadData() = refresh()

    override fun onBluetoothMessage() = refresh()

    override fun onBatteryUpdated() = refresh()

    override fun refresh() {
        val v = view ?: return
        val res = AppHolder.application.resources
        val info = DeviceManager.instance.deviceInfo
        val connected = isConnected()
        if (connected) PreferenceStore.putLong("LAST_SYNC_TIME", System.currentTimeMillis())
        val state = when {
            connected -> R.string.device_state_success
            else -> R.string.device_state_not_conn
        }
        v.setDeviceInfo(if (info.isBind) info.bleName ?: "" else res.getString(R.string.install_no_device), res.getString(state))
        v.setBindState(res.getString(if (info.isBind) R.string.install_unbind else R.string.l_bind))
        v.setConnectState(connected)
        info.battery?.let { v.setBatteryLevel(it) }
        v.setFirmwareVersion(info.version ?: "")
        val last = PreferenceStore.getLong("LAST_SYNC_TIME", 0L)
        v.setLastSyncedTime(if (last == 0L) "--" else SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(last)))
        v.setRaiseHandState(isRaiseHandEnabled())
    }

    override fun isConnected(): Boolean = ConnectionManager.instance.isConnected()

    override fun isBound(): Boolean = DeviceManager.instance.deviceInfo.isBind

    override fun isRaiseHandEnabled(): Boolean = PreferenceStore.getBoolean("IS_RAISE", false)

    /** Stores the switch and sends it to the watch with the stored flip-wrist setting. */
    override fun setRaiseHandEnabled(enabled: Boolean) {
        PreferenceStore.putBoolean("IS_RAISE", enabled)
        ConnectionManager.instance.watchSender?.setGesture(enabled, PreferenceStore.getBoolean("IS_WRIST", false))
    }

    override fun onDestroy() = detach()

    override fun detach() {
        view = null
    }
}
