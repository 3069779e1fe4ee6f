// Accessors for the retired kotlinx synthetic plugin: the views of layout/fragment_home.xml that the code uses.
package kotlinx.android.synthetic.main.fragment_home

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tellatra.baoswatch.view.DateView.DateSelectView
import com.tellatra.baoswatch.view.Progress.CircleProgressView
import com.tellatra.pigLollipop.R

/**
 * Every property below looks its view up again under requireView, which throws
 * IllegalStateException when the fragment has no view. Code that touches the same view many times
 * in one pass can read it once into a local to avoid repeated tree searches.
 */
private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)

val Fragment.iv_conn: ImageView get() = v(R.id.iv_conn)
val Fragment.tv_conn: TextView get() = v(R.id.tv_conn)
val Fragment.tv_battery: TextView get() = v(R.id.tv_battery)
val Fragment.img_today_permission: ImageView get() = v(R.id.img_today_permission)
val Fragment.iv_share: ImageView get() = v(R.id.iv_share)
val Fragment.dsv_day: DateSelectView get() = v(R.id.dsv_day)
/**
 * These three rows are typed as LinearLayout, not View, so layout-specific calls are available
 * without a cast.
 */
val Fragment.ll_home_step: LinearLayout get() = v(R.id.ll_home_step)
val Fragment.ll_home_dis: LinearLayout get() = v(R.id.ll_home_dis)
val Fragment.ll_home_cal: LinearLayout get() = v(R.id.ll_home_cal)
/**
 * Three CircleProgressView rings pair with the step, distance and calorie text views further down,
 * one ring and one text view per figure.
 */
val Fragment.progress_home_step: CircleProgressView get() = v(R.id.progress_home_step)
val Fragment.progress_home_distance: CircleProgressView get() = v(R.id.progress_home_distance)
val Fragment.progress_home_cal: CircleProgressView get() = v(R.id.progress_home_cal)
val Fragment.tv_home_step: TextView get() = v(R.id.tv_home_step)
val Fragment.tv_home_dis: TextView get() = v(R.id.tv_home_dis)
val Fragment.tv_home_dis_unit: TextView get() = v(R.id.tv_home_dis_unit)
val Fragment.tv_home_cal: TextView get() = v(R.id.tv_home_cal)
/**
 * The refresh layout and its ClassicsHeader are separate lookups by their own ids, so each one can
 * be reached without going through the other.
 */
val Fragment.srl_main: SmartRefreshLayout get() = v(R.id.srl_main)
val Fragment.srl_header_home: ClassicsHeader get() = v(R.id.srl_header_home)
val Fragment.rv_main_home: RecyclerView get() = v(R.id.rv_main_home)
