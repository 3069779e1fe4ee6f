/*
 * Pushes the bound watch's name, connection, battery and alarm switch to the view on each load or
 * refresh; release drops the view.
 */
package app.watch.core.main.listeners.temp

import app.util.PreferenceStore
import app.watch.bridge.ConnectionManager
import app.watch.bridge.DeviceManager

/** Tells the view the bound watch's state and the out-of-range alarm switch (`temp_open_lost`). */
class TempPresenterImpl(view: TempView) : TempPresenter {

    private var view: TempView? = view

    override fun loadData() {
        val device = DeviceManager.instance.deviceInfo
        view?.onNameChanged(device.bleName ?: "")
        view?.onStateChanged(ConnectionManager.instance.isConnected())
        // Battery is reported only when known; a null battery leaves the view's progress
        // unchanged.
        device.battery?.let { view?.onProgressChanged(it) }
        view?.onSwitchChanged(PreferenceStore.getBoolean("temp_open_lost", true))
    }

    override fun refresh() = loadData()

    override fun release() {
        // After release every view call is skipped, so later loads do nothing.
        view = null
    }
}
