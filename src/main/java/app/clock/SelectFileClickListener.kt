/*
 * Opens a system chooser that lists every file type so the user can pick a dial file. While a dial
 * is being sent, it only shows a hint.
 */
package app.clock

import android.content.Intent
import android.view.View
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment
import com.tellatra.pigLollipop.R

/** Picks a local dial file (.zip/.bin); the answer comes to ClockFaceFragment.onActivityResult. */
class SelectFileClickListener(val fragment: ClockFaceFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        if (fragment.sending) {
            fragment.showToast(fragment.getString(R.string.dial_send_tip))
            return
        }
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
        fragment.startActivityForResult(Intent.createChooser(intent, fragment.getString(R.string.select_file)), fragment.filePickRequestCode)
    }
}
