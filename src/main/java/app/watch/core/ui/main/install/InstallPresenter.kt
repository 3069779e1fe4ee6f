/*
 * Adds the device tab's own events and the raise-to-wake switch to the shared load and refresh
 * contract.
 */
package app.watch.core.ui.main.install

import app.watch.core.presenter.MineDataPresenter

/** The baoswatch device tab's presenter (InstallFragment). */
interface InstallPresenter : MineDataPresenter {
    fun onBluetoothMessage()

    fun onBatteryUpdated()

    fun isRaiseHandEnabled(): Boolean

    fun setRaiseHandEnabled(enabled: Boolean)

    fun isBound(): Boolean

    /**
     * InstallPresenterImpl drops its view here, so any later refresh does nothing.
     */
    fun onDestroy()
}
