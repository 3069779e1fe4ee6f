package watch.app.core.ui.details.bp

import app.watch.core.base.BaseView
import com.tellatra.baoswatch.bean.BPBean

/** The day's blood-pressure screen: the readings, then the highest and lowest with their times. */
interface BPDetailsView : BaseView {
    fun showBpList(list: List<BPBean>)
    fun showBpSummary(maxBp: String, maxTime: String, minBp: String, minTime: String)
}
