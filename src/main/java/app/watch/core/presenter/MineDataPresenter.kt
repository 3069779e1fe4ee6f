package app.watch.core.presenter

/** What a tab's presenter does for its screen: the first load and each refresh. */
interface MineDataPresenter {
    fun loadData()

    fun refresh()
}
