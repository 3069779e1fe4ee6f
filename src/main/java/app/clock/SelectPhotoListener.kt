/*
 * Opens the photo picker for one compressed image for the custom dial. The picker is refused while
 * a dial is being sent.
 */
package app.clock

import android.view.View
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.tellatra.baoswatch.function.main.clockface.CustomClockFaceActivity
import com.tellatra.pigLollipop.R
import core.util.ImageEngineHolder

/** Picks one photo (compressed) for the custom dial; the answer comes back with request code PictureConfig.CHOOSE_REQUEST. */
class SelectPhotoListener(val activity: CustomClockFaceActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // While isSending is true, the click only shows a hint, so a new photo cannot be picked
        // during a send.
        if (activity.isSending) {
            activity.showToastResource(R.string.dial_send_tip)
            return
        }
        // The first click creates the image engine and stores it in ImageEngineHolder.instance.
        // Every later click reuses that same engine.
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(ImageEngineHolder.instance ?: ImageEngineHolder(null).also { ImageEngineHolder.instance = it })
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCompress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }
}
