package picker.media

import android.content.Intent
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia

/** The media picked in PictureSelector, read from its result intent. */
object MediaResults {
    @JvmStatic
    fun fromIntent(data: Intent?): List<LocalMedia> = if (data == null) emptyList() else PictureSelector.obtainMultipleResult(data)
}
