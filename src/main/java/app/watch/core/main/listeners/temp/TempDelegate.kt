package app.watch.core.main.listeners.temp

interface TempDelegate {
    fun loadData()
    fun refresh()
    fun release()
}
