package app.core.watch.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import app.watch.core.util.system.AppHolder

/**
 * The app's resources, read through the Application. Kotlin calls the members on the class,
 * Java through `ResourceUtils.Companion`.
 */
class ResourceUtils {

    companion object {

        fun getContext(): Context = AppHolder.application

        fun getString(id: Int): String = getContext().resources.getString(id)

        fun getColor(id: Int): Int = ContextCompat.getColor(getContext(), id)

        /** Shares a picture of the activity's screen through the apps that take an image. */
        fun share(activity: Activity, context: Context) {
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val path = MediaStore.Images.Media.insertImage(context.contentResolver, bitmap, "share_" + System.currentTimeMillis(), null)
                ?: return
            val intent = Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse(path))
            activity.startActivity(Intent.createChooser(intent, null))
        }
    }
}
