// Accessors for the retired kotlinx synthetic plugin: the views of layout/fragment_distance_deatail_day.xml that the code uses.
package kotlinx.android.synthetic.main.fragment_distance_deatail_day

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.BarChart
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R

/**
 * Each of these files declares its own private copy of this helper, so the same property names
 * here compile without clashing across packages. Reads go through requireView and fail once the
 * fragment's view is gone.
 */
private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)

/**
 * dsv_day, tv_distance and the other names also exist in the week and month packages. The import
 * decides which layout's ids a caller gets.
 */
val Fragment.dsv_day: DateSelectView get() = v(R.id.dsv_day)
val Fragment.bc_distance_detail: BarChart get() = v(R.id.bc_distance_detail)
val Fragment.tv_distance: TextView get() = v(R.id.tv_distance)
val Fragment.tv_distance_unit: TextView get() = v(R.id.tv_distance_unit)
val Fragment.tv_distance_goal_proportion: TextView get() = v(R.id.tv_distance_goal_proportion)
val Fragment.tv_goal_distance: TextView get() = v(R.id.tv_goal_distance)
val Fragment.tv_distance_unit_goal: TextView get() = v(R.id.tv_distance_unit_goal)
