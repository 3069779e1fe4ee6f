package app.watch.core.ui.main.install

import app.watch.core.presenter.MineDataPresenter

/** The pig device tab's presenter (InstallPigFragment). */
interface InstallPresenterContract : MineDataPresenter {
    fun reloadData()

    fun isConnected(): Boolean

    fun onBluetoothMessage()

    fun detach()
}
