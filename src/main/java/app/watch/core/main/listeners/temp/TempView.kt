package app.watch.core.main.listeners.temp

import app.watch.core.base.BaseView

/** The anti-lost home as its presenter reports to it: the watch's name, connection, battery and the alarm switch. */
interface TempView : BaseView {
    fun onNameChanged(name: String)
    fun onStateChanged(enabled: Boolean)
    fun onProgressChanged(progress: Int)
    fun onSwitchChanged(isOpen: Boolean)
    fun onPathSelected(path: String)
}
