/*
 * Starts sending the chosen custom dial photo to the watch, but only when no send is running and a
 * photo has been picked.
 */
package app.clock

import android.view.View
import com.tellatra.baoswatch.function.main.clockface.CustomClockFaceActivity
import com.tellatra.baoswatch.view.ArrowDownloadButton
import com.tellatra.pigLollipop.R

/** "Start": sends the picked photo to the watch as the custom dial, progress on adb_send. */
class StartSendListener(val activity: CustomClockFaceActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        if (activity.isSending) {
            activity.showToastResource(R.string.dial_send_tip)
            return
        }
        if (activity.selectedImagePath.isEmpty()) {
            activity.showToastResource(R.string.custom_select_photo)
            return
        }
        // The flag is set before the send so that further taps here and on the photo picker are
        // refused. The progress button is reset and shown first.
        activity.isSending = true
        activity.findViewById<ArrowDownloadButton>(R.id.adb_send).apply { reset(); visibility = View.VISIBLE }
        DialFileSender.send(activity.selectedImagePath)
    }
}
