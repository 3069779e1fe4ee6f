package app.ui.today.click.dial

/** Loads the watch faces for a DialView. */
interface DialPresenter {
    fun attachView(view: DialView)
    fun load()
    fun detach()
}
