/*
 * Runs a full-screen photo screen on the legacy android.hardware.Camera API, and reports its open
 * state through ConnectionManager's watchSender. initData stores screen metrics and wires the
 * views. onResume, surfaceCreated and surfaceChanged open the camera or restart its preview, and
 * onPause and surfaceDestroyed release it. configureCamera and focusAtPoint read the shared
 * ScreenMetrics values, so initData must run before either one. Pictures come from the buttons or
 * from a countdown that starts on CAMERA bus events. onStop cancels that countdown and reports the
 * camera closed, unless an END_CAMERA event already closed the screen.
 */
package com.tellatra.baoswatch.function.camera

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.hardware.Camera
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.util.Log
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog

import app.ViewIds
import app.watch.config.EventChannel
import app.watch.core.event.BusEvent
import app.watch.bridge.ConnectionManager
import app.util.AppLogger
import app.camera.listeners.AutoFocusCallback
import app.camera.listeners.BackClickListener
import app.camera.listeners.CameraSwitchClickListener
import app.camera.listeners.CountdownCompleteAction
import app.camera.listeners.CountdownNextConsumer
import app.camera.listeners.LookPictureClickListener
import app.camera.listeners.OpenLightClickListener
import app.camera.listeners.PhotoCallback
import app.camera.listeners.PreviewClickListener
import app.camera.listeners.PreviewSizeComparator
import app.camera.listeners.PreviewTouchListener
import app.camera.listeners.ScreenMetrics
import app.camera.listeners.TakePhotoClickListener

import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.tellatra.pigLollipop.R

import java.io.IOException
import java.util.Collections
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.Subscribe
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class CameraActivity : BaseActivity(), SurfaceHolder.Callback {
    /**
     * Null while no camera is held. releaseCamera sets it to null, and onResume opens a camera
     * only when it is null.
     */
    var camera: Camera? = null
    /**
     * Passed to Camera.open and Camera.getCameraInfo. startPreview uses the facing of this id to
     * pick its orientation formula.
     */
    var cameraId = Camera.CameraInfo.CAMERA_FACING_BACK
    var surfaceHolder: SurfaceHolder? = null
    var startDistance = 0f
    var lastDistance = 0f
    var touchX = 0
    var touchY = 0
    var zoomScale = 0f
    var cameraParameters: Camera.Parameters? = null
    /**
     * takePhoto clears this before calling takePicture, so later calls do nothing until something
     * sets it back to true.
     */
    var canTakePhoto = true
    val pictureCallback: Camera.PictureCallback = PhotoCallback(this)

    var imageDialog: AlertDialog? = null
    /**
     * Set only by the END_CAMERA event. onStop reads it so that a close started by that event does
     * not send the closed state a second time.
     */
    var finishing = false
    var countdownDisposable: Disposable? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Runs on the main looper so that saveBitmap can report from any thread. Only what == 1 shows
     * a toast, and the success message 0 is ignored. whatSavePrintFailure is declared below, but
     * it is only read when a message arrives, after construction.
     */
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what != 0 && msg.what == whatSavePrintFailure) {
                showToast(getString(R.string.camera_activity_save_print_failure))
            }
            super.handleMessage(msg)
        }
    }
    val whatSavePrintFailure = 1

    override fun initListeners() {

    }

    override fun initData() {
        val metric = resources.displayMetrics
        ScreenMetrics.density = metric.density // 屏幕密度（0.75/1.0/1.5）
        ScreenMetrics.scaledDensity = metric.scaledDensity // 屏幕密度（字体）
        // Keeps the shorter side as width and the longer side as height, whatever the orientation.
        // For example, a 2340x1080 landscape reading is stored as width 1080 and height 2340, so
        // the ratio math later always assumes portrait.
        if (metric.widthPixels < metric.heightPixels) {
            ScreenMetrics.screenWidth = metric.widthPixels
            ScreenMetrics.screenHeight = metric.heightPixels
        } else {
            ScreenMetrics.screenWidth = metric.heightPixels
            ScreenMetrics.screenHeight = metric.widthPixels
        }
        Log.e("screen", "屏幕宽度是:" + ScreenMetrics.screenWidth + " 高度是:" + ScreenMetrics.screenHeight + " dp:" + ScreenMetrics.density + " fontScale:" + ScreenMetrics.scaledDensity)
        initViews()
        AppLogger.log("initInfo ")
        // Tells the watch sender that the camera screen is open. onStop sends false unless
        // finishing is set.
        setCameraOpenState(true)

    }

    @SuppressLint("ClickableViewAccessibility")
    override fun initViews() {
        //注册订阅者
        registerEventBus(this)
        val surfaceView = findViewById<SurfaceView>(ViewIds.my_surfaceView)
        surfaceHolder = surfaceView?.holder
        surfaceHolder?.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)
        // Registering this activity as the callback is what makes surfaceCreated, surfaceChanged
        // and surfaceDestroyed run.
        surfaceHolder?.addCallback(this)
        // 底部栏消费点击，不传给预览
        findViewById<RelativeLayout>(ViewIds.bootomRly)?.setOnClickListener {
        }
        findViewById<SurfaceView>(ViewIds.my_surfaceView)?.setOnTouchListener(PreviewTouchListener(this))
        findViewById<SurfaceView>(ViewIds.my_surfaceView)?.setOnClickListener(PreviewClickListener(this))
        findViewById<ImageView>(ViewIds.back).setOnClickListener(BackClickListener(this))
        findViewById<ImageView>(ViewIds.lookPictureIv).setOnClickListener(LookPictureClickListener(this))
        findViewById<Button>(ViewIds.takePhoto).setOnClickListener(TakePhotoClickListener(this))
        findViewById<ImageButton>(ViewIds.openLight).setOnClickListener(OpenLightClickListener(this))
        findViewById<ImageButton>(ViewIds.cameraSwitch).setOnClickListener(CameraSwitchClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("CameraActivity", "onActivityResult:  resultCode  $resultCode")
        // When no URI is returned, the bitmap is taken from the "data"
        // extra instead.
        if (resultCode == RESULT_OK) {
            val result = "requestCode$requestCode"
            println(result)
            // For request code 2, the image is decoded from the returned URI if there is one,
            // otherwise from the "data" extra. If decoding fails or nothing comes back, only a log
            // line is written.
            if (requestCode == 2) {
                val uri: Uri? = data!!.data
                var bitmap: Bitmap? = null
                if (uri != null) {
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Log.e("CameraActivity", "onActivityResult:   $e")
                    }
                } else {

                    val extras = data.extras

                    bitmap = extras?.getParcelable("data")
                }
                bitmap?.apply {
                    val alertDialog = AlertDialog.Builder(this@CameraActivity)
                    val imageView = ImageView(this@CameraActivity)
                    imageView.setImageBitmap(bitmap)
                    alertDialog.setView(imageView).create()
                    Log.d("CameraActivity", "showImg:   ")
                    imageDialog = alertDialog.create()
                    if (imageDialog?.isShowing == false) {
                        imageDialog?.show()
                    }
                } ?: Log.d("CameraActivity", "onActivityResult:   bitmap null")
            }
        }
    }

    /**
     * Runs on the main thread for every posted BusEvent and acts only on the CAMERA channel.
     * START_CAMERA is accepted but does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCamera(event: BusEvent?) {
        event?.apply {
            if (type == EventChannel.CAMERA) {
                when (data) {
                    "TAKE_PHOTO" -> {
                        AppLogger.log("拍照")
                        findViewById<ThemeTextView>(ViewIds.ttv_number).visibility = View.VISIBLE
                        // intervalRange(1, 4, 0, 1s) emits 1, 2, 3 and 4 at 0, 1, 2 and 3 seconds
                        // and then completes. The complete action therefore runs about three
                        // seconds after the event arrives. The disposable is kept so that onStop
                        // can cancel the countdown.
                        countdownDisposable = Flowable.intervalRange(1, 4, 0, 1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                                .doOnNext(CountdownNextConsumer(this@CameraActivity))
                                .doOnComplete(CountdownCompleteAction(this@CameraActivity))
                                .subscribe()
                    }
                    "START_CAMERA" -> {
                    }

                    "END_CAMERA" -> {
                        AppLogger.log("关闭拍照界面")
                        // Set before finish() so that the onStop which follows skips
                        // setCameraOpenState(false).
                        finishing = true
                        finish()
                    }
                }
            }
        }
    }

    fun setCameraOpenState(isOpen: Boolean) {
        AppLogger.log("camera setisopen  $isOpen")
        // If watchSender is null, the state is not sent, and only the log line records the call.
        ConnectionManager.instance.watchSender?.setCameraOpen(isOpen)
    }

    override fun onResume() {
        super.onResume()
        // If Camera.open throws, camera stays null and no preview starts. A later onResume then
        // tries again.
        if (camera == null) {
            camera = try {
                Camera.open(cameraId)
            } catch (e: Exception) {
                null
            }
            val holder = surfaceHolder
            val openedCamera = camera
            if (holder != null && openedCamera != null) {
                startPreview(openedCamera, holder)
            }
        }
    }

    /**
     * Sets autofocus when supported, then picks a preview size and a picture size, and resizes the
     * SurfaceView so the preview keeps its aspect ratio. Focus mode is set on params, while
     * preview sizes are read from a second parameters copy. Only params is written back to the
     * camera.
     */
    fun configureCamera(mCamera: Camera?) {
        if (mCamera == null) return
        // 设置相机参数
        val params = mCamera.parameters
        if (params.supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            params.focusMode = Camera.Parameters.FOCUS_MODE_AUTO
        }

        val mParameters = mCamera.parameters
        var mPreviewSize: Camera.Size? = mParameters.previewSize
        val sizes = mParameters.supportedPreviewSizes
        if (sizes != null) {
            val mPreviewSizes: MutableList<Camera.Size> = ArrayList(sizes)
            // 对支持的尺寸排序,为了便于找到接近全屏的宽高比值
            Collections.sort(mPreviewSizes, PreviewSizeComparator())
            val sizesText = StringBuilder()
            for (size in mPreviewSizes) {
                sizesText.append(size.width).append('x').append(size.height).append(' ')
            }
            val screenRatio = ScreenMetrics.screenWidth.toDouble() / ScreenMetrics.screenHeight // 屏幕宽高比值
            var matched = false
            val iterator = mPreviewSizes.iterator()
            while (iterator.hasNext()) {
                val size = iterator.next()
                val width = size.width
                val height = size.height

                // 移除尺寸过小的size
                if (width * height >= 256 * 600) {
                    val shortSide: Int
                    val longSide: Int
                    if (width > height) {  // 横屏
                        shortSide = height
                        longSide = width
                    } else {  // 竖屏
                        shortSide = width
                        longSide = height
                    }
                    val ratioDiff = Math.abs(shortSide.toDouble() / longSide - screenRatio)
                    // An exact match with the screen is chosen at once. For example, on a
                    // 1080x1920 screen, a 1920x1080 size gives short side 1080 and long side 1920
                    // and stops the loop.
                    if (shortSide == ScreenMetrics.screenWidth && longSide == ScreenMetrics.screenHeight) { // 找到了与屏幕匹配的尺寸
                        mPreviewSize = size
                        matched = true
                        break
                    }
                    // Sizes whose short/long ratio is within 0.15 of the screen ratio stay as
                    // fallbacks. On a 1080x1920 screen (ratio 0.5625), 1280x720 (ratio 0.5625)
                    // stays, while 640x480 (ratio 0.75, difference 0.1875) is removed.
                    if (!(ratioDiff > 0.15)) {
                        continue
                    }
                }
                // 移除差异比过大的size
                iterator.remove()
            }
            // 如果没找到与屏幕匹配的尺寸，那么使用列表中的第一个size
            if (!matched && mPreviewSizes.isNotEmpty()) {
                mPreviewSize = mPreviewSizes[0]
            }
        }
        params.setPreviewSize(mPreviewSize!!.width, mPreviewSize.height)


        if (null == ScreenMetrics.instance) {
            ScreenMetrics.instance = ScreenMetrics()
        }
        val supportedPicSizes = params.supportedPictureSizes
        // Picks the first size, in the comparator's order, whose width is at least 1000. If the
        // order is 640, 800, 1280, the loop stops at index 2 and picks 1280. If no width reaches
        // 1000, the index equals the list size and resets to 0.
        Collections.sort(supportedPicSizes, ScreenMetrics.instance!!.pictureSizeComparator)
        var prePictureWidth = 0
        for (pictureWidth in supportedPicSizes) {
            if (pictureWidth.width >= 1000) {
                break
            }
            prePictureWidth++
        }

        prePictureWidth = if (prePictureWidth == supportedPicSizes.size) {
            0
        } else {
            prePictureWidth
        }

        val picSize = supportedPicSizes[prePictureWidth]
        params.setPictureSize(picSize.width, picSize.height)

        mCamera.parameters = params

        // 调节预览比例，使预览不会拉伸
        val realMeasureHeight = ScreenMetrics.screenWidth * mPreviewSize.width / mPreviewSize.height.toInt()
        val layoutParams = FrameLayout.LayoutParams(ScreenMetrics.screenWidth, realMeasureHeight)
        (findViewById<SurfaceView>(ViewIds.my_surfaceView)).layoutParams = layoutParams

    }

    /**
     * Configures the camera, attaches it to the holder, sets the display rotation and starts the
     * preview. Every exception is caught and printed. If mCamera is null, the !! throws inside the
     * try, and no preview starts.
     */
    fun startPreview(mCamera: Camera?, holder: SurfaceHolder) {
        try {
            configureCamera(mCamera)
            mCamera!!.setPreviewDisplay(holder)

            if (null == ScreenMetrics.instance) {
                ScreenMetrics.instance = ScreenMetrics()
            }
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(cameraId, cameraInfo)
            val rotation = windowManager.defaultDisplay.rotation
            var degrees = 0
            when (rotation) {
                Surface.ROTATION_0 -> degrees = 0
                Surface.ROTATION_90 -> degrees = 90
                Surface.ROTATION_180 -> degrees = 180
                Surface.ROTATION_270 -> degrees = 270
            }
            // The back camera uses (orientation - degrees + 360) % 360, so sensor orientation 90
            // at ROTATION_0 gives 90. The front camera also mirrors the result: orientation 270 at
            // ROTATION_0 gives 270, then (360 - 270) % 360 = 90.
            var result = 0
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (cameraInfo.orientation + degrees) % 360
                result = (360 - result) % 360
            } else {
                result = (cameraInfo.orientation - degrees + 360) % 360
            }
            mCamera.setDisplayOrientation(result)
            mCamera.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Safe to call again once released, because camera is null and the apply block is skipped.
     * Setting camera to null is what lets onResume open it again.
     */
    fun releaseCamera() {
        camera?.apply {
            setPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        startPreview(camera, holder)
    }

    /**
     * Stops and restarts the preview so the new surface size and parameters take effect. Nothing
     * happens while no camera is held.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        val currentCamera = camera
        if (currentCamera != null) {
            currentCamera.stopPreview()
            startPreview(camera, holder)
        }
        AutoFocusCallback(this)

    }

    /**
     * Releases the camera together with its surface. onPause releases it too, and releaseCamera
     * tolerates being called twice.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        releaseCamera()
    }

    /**
     * Returns the straight-line distance between pointers 0 and 1, so the event must carry at
     * least two pointers. For example, touches at (0,0) and (3,4) give 5.
     */
    fun pointerDistance(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = (event.getY(0) - event.getY(1)).toDouble()
        return Math.sqrt(y * y + x * x).toFloat()
    }

    fun takePhoto() {
        if (canTakePhoto) {
            canTakePhoto = false
            camera?.takePicture(null, null, pictureCallback)
            val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // Reads the notification stream volume, so a muted notification stream also silences
            // the shutter sound.
            val volume = audioManager
                    .getStreamVolume(AudioManager.STREAM_NOTIFICATION) // 获取通知音量
            // 判断是否静音,没有静音才播放
            if (volume != 0) {
                // The MediaPlayer is built once from the bundled asset and reused for later shots.
                // onDestroy releases it.
                if (mediaPlayer == null) {
                    try {
                        mediaPlayer = MediaPlayer()
                        val file = assets.openFd("music/camera_click.ogg")
                        mediaPlayer?.setDataSource(file.fileDescriptor,
                                file.startOffset, file.length)
                        mediaPlayer?.prepare()
                        file.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
                mediaPlayer?.start()
            }
        }

    }

    /**
     * Maps the touch point into the camera's -1000..1000 metering space, with the axes swapped for
     * the 90-degree preview. It then switches to continuous-picture focus.
     */
    fun focusAtPoint(x: Int, y: Int) {
        camera!!.cancelAutoFocus()
        cameraParameters = camera!!.parameters
        if (cameraParameters!!.maxNumMeteringAreas > 0) {
            val areas = ArrayList<Camera.Area>()
            // 预览旋转了90度：触摸的x对应测光区域的纵向，y对应横向
            val areaY = -x * 2000 / ScreenMetrics.screenWidth + 1000
            val areaX = y * 2000 / ScreenMetrics.screenHeight - 1000
            // Near an edge, the rectangle is pinned to -1000 or 1000 instead of going past the
            // limit. For example, areaX = -1000 gives left -1000 and right -900.
            val leftAbs = if (areaX < -900) -1000 else areaX - 100
            val topAbs = if (areaY < -900) -1000 else areaY - 100
            val rightAbs = if (areaX > 900) 1000 else areaX + 100
            val bottomAbs = if (areaY > 900) 1000 else areaY + 100
            val rect = Rect(leftAbs, topAbs, rightAbs, bottomAbs)
            areas.add(Camera.Area(rect, 800))
            cameraParameters!!.meteringAreas = areas
        }
        cameraParameters!!.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        camera!!.parameters = cameraParameters
        AutoFocusCallback(this)
    }

    /**
     * Inserts a MediaStore row named with the current milliseconds plus ".jpg", then writes the
     * bitmap into it as JPEG at quality 100.
     */
    fun saveBitmap(context: Context, bmp: Bitmap) {
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        // 保存到系统相册
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.DESCRIPTION, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        try {
            val stream = contentResolver.openOutputStream(uri!!)
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream!!.close()
        } catch (e: Exception) {
            e.printStackTrace()
            if (uri != null) contentResolver.delete(uri, null, null)
            handler.sendEmptyMessage(whatSavePrintFailure)
            return
        }
        // Message 0 marks success, and the handler does nothing with it.
        handler.sendEmptyMessage(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_camera
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销订阅者和订阅事件
        unregisterEventBus(this)
        mediaPlayer?.release()
    }

    override fun onPause() {
        super.onPause()
        // Frees the camera whenever the screen leaves the foreground. onResume opens it again
        // because camera is then null.
        releaseCamera()
    }

    override fun onClick(v: View) {

    }

    override fun onRestart() {
        super.onRestart()
        AppLogger.log("分动设备 拍照")
    }


    override fun onStop() {
        super.onStop()
        // Cancels a running countdown so its complete action does not run after the screen is
        // hidden.
        countdownDisposable?.apply {
            dispose()
            countdownDisposable = null
        }
        AppLogger.log("退出相机  " + false)
        if (!finishing) {
            setCameraOpenState(false)
        }
    }

    companion object {
        const val DEFAULT_ID = 0
    }

}
