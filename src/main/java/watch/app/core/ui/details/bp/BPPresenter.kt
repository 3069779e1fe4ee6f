package watch.app.core.ui.details.bp

import app.watch.core.base.Releasable
import java.util.Date

interface BPPresenter : Releasable<BPDetailsView> {
    /** Loads the bound watch's blood-pressure readings of the day of [date] into the view. */
    fun loadBpData(date: Date)
}
