package app.watch.core.main.listeners.temp

/** The anti-lost home's presenter (TempPresenterImpl). */
interface TempPresenter {
    fun loadData()
    fun refresh()
    fun release()
}
