package app.ui.today.click.dial

/** Loads the watch faces for a [DialView]. */
interface DialPresenter {
    fun attachView(view: DialView)

    /** Asks the server for the dials of the connected watch. */
    fun load()

    fun requestDials()

    fun detach()
}
