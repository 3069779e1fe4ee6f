package app.ui.today.click.dial

import app.watch.core.base.BaseView
import com.tellatra.baoswatch.bean.LocalDialBean

/** The watch-face list as its presenter fills it. */
interface DialView : BaseView {
    fun showLocalDials(dials: List<LocalDialBean>?)
    fun onLoadComplete()
}
