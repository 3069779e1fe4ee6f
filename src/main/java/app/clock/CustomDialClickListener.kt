/*
 * Starts CustomClockFaceActivity from the dial fragment whenever the view this listener is set on
 * is clicked.
 */
package app.clock

import android.content.Intent
import android.view.View
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment
import com.tellatra.baoswatch.function.main.clockface.CustomClockFaceActivity

/** Opens the custom dial screen. */
class CustomDialClickListener(val fragment: ClockFaceFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // requireContext throws if the fragment is detached, so the click must come while it is
        // attached.
        fragment.startActivity(Intent(fragment.requireContext(), CustomClockFaceActivity::class.java))
    }
}
