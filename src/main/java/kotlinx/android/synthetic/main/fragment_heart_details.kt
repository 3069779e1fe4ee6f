// Accessors for the retired kotlinx synthetic plugin: the views of layout/fragment_heart_details.xml that the code uses.
package kotlinx.android.synthetic.main.fragment_heart_details

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.github.mikephil.charting.charts.LineChart
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.pigLollipop.R

private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)

val Fragment.dsv_day: DateSelectView get() = v(R.id.dsv_day)
val Fragment.cc_heart: LineChart get() = v(R.id.cc_heart)
val Fragment.tv_hr_max: TextView get() = v(R.id.tv_hr_max)
val Fragment.tv_hr_min: TextView get() = v(R.id.tv_hr_min)
val Fragment.tv_hr_avg: TextView get() = v(R.id.tv_hr_avg)
