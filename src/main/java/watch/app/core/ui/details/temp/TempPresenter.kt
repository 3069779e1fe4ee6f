package watch.app.core.ui.details.temp

import app.watch.core.base.Releasable
import java.util.Date

interface TempPresenter : Releasable<TempDetailsView> {
    /** Loads the bound watch's temperatures of the day of [date] into the view. */
    fun loadTempData(date: Date)
}
