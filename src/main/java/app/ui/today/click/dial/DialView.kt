package app.ui.today.click.dial

import com.tellatra.baoswatch.bean.LocalDialBean

/** The watch-face screen as its presenter sees it. */
interface DialView {
    fun showLocalDials(dials: List<LocalDialBean>?)

    fun onLoadComplete()

    /** The watch's dial code is not known yet: nothing can be listed. */
    fun onDialCheckFailed() = onLoadComplete()
}
