package app.camera.listeners

import android.content.Intent
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import app.ViewIds
import com.tellatra.baoswatch.function.camera.CameraActivity
import com.tellatra.baoswatch.view.them.ThemeTextView
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/** The screen's size and density, read once by CameraActivity.initData; sizes sort by it. */
class ScreenMetrics {
    /** Picture sizes from the narrowest to the widest, so the first one wide enough is taken. */
    val pictureSizeComparator: Comparator<Camera.Size> = Comparator { a, b -> a.width.compareTo(b.width) }

    companion object {
        var density = 1f
        var scaledDensity = 1f
        var screenWidth = 0
        var screenHeight = 0
        var instance: ScreenMetrics? = null
    }
}

/** Preview sizes from the largest area to the smallest: the first left over is the best one. */
class PreviewSizeComparator : Comparator<Camera.Size> {
    override fun compare(a: Camera.Size, b: Camera.Size): Int = (b.width * b.height).compareTo(a.width * a.height)
}

/** The taken JPEG is saved to the gallery; then the preview goes on and the shutter is free again. */
class PhotoCallback(val activity: CameraActivity) : Camera.PictureCallback {
    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        val bitmap = if (data == null) null else BitmapFactory.decodeByteArray(data, 0, data.size)
        if (bitmap != null) {
            activity.saveBitmap(activity, bitmap)
        }
        try {
            camera?.startPreview()
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        activity.canTakePhoto = true
    }
}

/** Asks the camera to focus as soon as it is made; the result needs nothing more. */
class AutoFocusCallback(val activity: CameraActivity) : Camera.AutoFocusCallback {
    init {
        try {
            activity.camera?.autoFocus(this)
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
    }

    override fun onAutoFocus(success: Boolean, camera: Camera?) {
    }
}

/** One finger keeps the touch point for the focus tap; two fingers zoom the preview. */
class PreviewTouchListener(val activity: CameraActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                activity.touchX = event.x.toInt()
                activity.touchY = event.y.toInt()
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                activity.startDistance = activity.pointerDistance(event)
                activity.lastDistance = activity.startDistance
                return true
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount >= 2) {
                val camera = activity.camera ?: return true
                val params = camera.parameters
                if (params.isZoomSupported) {
                    val distance = activity.pointerDistance(event)
                    activity.zoomScale = (distance - activity.lastDistance) / activity.startDistance
                    val zoom = (params.zoom + (activity.zoomScale * params.maxZoom).toInt()).coerceIn(0, params.maxZoom)
                    params.zoom = zoom
                    camera.parameters = params
                    activity.lastDistance = distance
                }
                return true
            }
        }
        return false
    }
}

/** A tap on the preview focuses where the finger went down. */
class PreviewClickListener(val activity: CameraActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.camera != null) {
            activity.focusAtPoint(activity.touchX, activity.touchY)
        }
    }
}

class BackClickListener(val activity: CameraActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.finish()
    }
}

class TakePhotoClickListener(val activity: CameraActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.takePhoto()
    }
}

/** Opens the gallery; the picked picture comes back to onActivityResult (request 2) and is shown. */
class LookPictureClickListener(val activity: CameraActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 2)
    }
}

/** Turns the flash (torch) on or off. */
class OpenLightClickListener(val activity: CameraActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val camera = activity.camera ?: return
        val params = camera.parameters
        params.flashMode = if (params.flashMode == Camera.Parameters.FLASH_MODE_TORCH) Camera.Parameters.FLASH_MODE_OFF else Camera.Parameters.FLASH_MODE_TORCH
        camera.parameters = params
    }
}

/** Goes over to the other camera (front or back), where the phone has two. */
class CameraSwitchClickListener(val activity: CameraActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (Camera.getNumberOfCameras() < 2) {
            return
        }
        activity.cameraId = if (activity.cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) Camera.CameraInfo.CAMERA_FACING_FRONT else Camera.CameraInfo.CAMERA_FACING_BACK
        activity.releaseCamera()
        activity.camera = try {
            Camera.open(activity.cameraId)
        } catch (e: Exception) {
            null
        }
        val holder = activity.surfaceHolder
        if (holder != null && activity.camera != null) {
            activity.startPreview(activity.camera, holder)
        }
    }
}

/** The countdown shows 3, 2, 1 for the ticks 1 to 3. */
class CountdownNextConsumer(val activity: CameraActivity) : Consumer<Long> {
    override fun accept(tick: Long) {
        val left = 4 - tick
        if (left > 0) {
            activity.findViewById<ThemeTextView>(ViewIds.ttv_number).text = left.toString()
        }
    }
}

/** At the end of the countdown the number goes and the photo is taken. */
class CountdownCompleteAction(val activity: CameraActivity) : Action {
    override fun run() {
        activity.findViewById<ThemeTextView>(ViewIds.ttv_number).visibility = View.GONE
        activity.takePhoto()
    }
}
