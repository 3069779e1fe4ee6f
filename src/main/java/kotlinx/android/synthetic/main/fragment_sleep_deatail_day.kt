// Accessors for the retired kotlinx synthetic plugin: the views of layout/fragment_sleep_deatail_day.xml that the code uses.
package kotlinx.android.synthetic.main.fragment_sleep_deatail_day

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.PieChart
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R

/**
 * Private per-file helper. It finds views under the fragment's root on each read and throws
 * IllegalStateException via requireView when that view does not exist.
 */
private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)

val Fragment.dsv_day: DateSelectView get() = v(R.id.dsv_day)
/**
 * The sleep chart is a PieChart, unlike the BarChart used in the step, distance and calorie detail
 * layouts.
 */
val Fragment.sleep_pic_chart: PieChart get() = v(R.id.sleep_pic_chart)
val Fragment.tv_sleep: TextView get() = v(R.id.tv_sleep)
val Fragment.tv_sleep_goal_proportion: TextView get() = v(R.id.tv_sleep_goal_proportion)
val Fragment.tv_bed_time: TextView get() = v(R.id.tv_bed_time)
val Fragment.tv_week_time: TextView get() = v(R.id.tv_week_time)
val Fragment.tv_light_time: TextView get() = v(R.id.tv_light_time)
val Fragment.tv_deep_time: TextView get() = v(R.id.tv_deep_time)
