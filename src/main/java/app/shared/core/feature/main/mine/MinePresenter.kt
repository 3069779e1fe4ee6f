/*
 * Implemented by MinePresenterImpl; the two switches read and write stored preferences, and
 * detachView drops the view.
 */
package app.shared.core.feature.main.mine

/** The Me tab's presenter. */
interface MinePresenter {
    fun loadData()

    fun refreshData()

    fun isGoogleFitOpen(): Boolean

    fun setGoogleFitOpen(open: Boolean)

    fun isTimeSystemOpen(): Boolean

    fun setTimeSystemOpen(open: Boolean)

    fun detachView()
}
