package app.clock

import android.view.View
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment

/** Back (shown only in ClockFaceActivity): closes the screen unless a dial is being sent. */
class BackClickListener(val fragment: ClockFaceFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.sending) {
            fragment.showToast(fragment.getString(com.tellatra.pigLollipop.R.string.dial_send_tip))
        } else {
            fragment.activity?.finish()
        }
    }
}
