// Accessors for the retired kotlinx synthetic plugin: the views of layout/fragment_calories_deatail_day.xml that the code uses.
package kotlinx.android.synthetic.main.fragment_calories_deatail_day

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.BarChart
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R

/**
 * Looks the id up under the fragment's root view. requireView throws IllegalStateException when
 * the fragment has no view, such as before onCreateView returns or after onDestroyView. So these
 * getters work only while the view exists. Each property's declared type picks T.
 */
private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)

val Fragment.dsv_day: DateSelectView get() = v(R.id.dsv_day)
val Fragment.bc_calories_detail: BarChart get() = v(R.id.bc_calories_detail)
val Fragment.tv_calories: TextView get() = v(R.id.tv_calories)
val Fragment.tv_calories_goal_proportion: TextView get() = v(R.id.tv_calories_goal_proportion)
val Fragment.tv_goal_calories: TextView get() = v(R.id.tv_goal_calories)
