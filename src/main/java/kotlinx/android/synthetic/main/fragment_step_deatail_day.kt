// Accessors for the retired kotlinx synthetic plugin: the views of layout/fragment_step_deatail_day.xml that the code uses.
package kotlinx.android.synthetic.main.fragment_step_deatail_day

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.BarChart
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R

/**
 * Resolves each id under requireView at every read, with nothing cached, so the getters are usable
 * only while the fragment's view exists.
 */
private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)

/**
 * dsv_day, tv_step and the two goal text views share their names with other packages, so the
 * import decides which layout they come from.
 */
val Fragment.dsv_day: DateSelectView get() = v(R.id.dsv_day)
val Fragment.bc_step_detail: BarChart get() = v(R.id.bc_step_detail)
val Fragment.tv_step: TextView get() = v(R.id.tv_step)
val Fragment.tv_step_goal_proportion: TextView get() = v(R.id.tv_step_goal_proportion)
val Fragment.tv_goal_step: TextView get() = v(R.id.tv_goal_step)
