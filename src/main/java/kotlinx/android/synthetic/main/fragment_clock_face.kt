// Accessors for the retired kotlinx synthetic plugin: the views of layout/fragment_clock_face.xml that the code uses.
package kotlinx.android.synthetic.main.fragment_clock_face

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tellatra.pigLollipop.R

/**
 * Private helper that searches the fragment's current view on every read. It throws through
 * requireView when no view exists, so call these getters only between view creation and
 * destruction.
 */
private fun <T : View> Fragment.v(id: Int): T = requireView().findViewById(id)

val Fragment.toolbar_title: TextView get() = v(R.id.toolbar_title)
val Fragment.iv_back: ImageView get() = v(R.id.iv_back)
val Fragment.iv_select_file: ImageView get() = v(R.id.iv_select_file)
val Fragment.btn_custom: Button get() = v(R.id.btn_custom)
/**
 * Typed as plain View, so only base View calls, such as setting visibility, apply without a cast.
 */
val Fragment.avi_loading: View get() = v(R.id.avi_loading)
val Fragment.srl_dial: SmartRefreshLayout get() = v(R.id.srl_dial)
/**
 * The header is fetched by its own id, separately from the refresh layout in srl_dial.
 */
val Fragment.srl_header_clock_face: ClassicsHeader get() = v(R.id.srl_header_clock_face)
val Fragment.rv_dial: RecyclerView get() = v(R.id.rv_dial)
