/*
 * Lets the user pick a photo as a custom watch dial and shows the dial's transfer to the watch.
 * The activity registers with the event bus in initViews and unregisters in onDestroy. While
 * registered, onGetEvent gets send events on the main thread: it updates the progress bar and
 * closes the screen at the end. onActivityResult takes the photo picker result, stores the
 * compressed path and shows the image.
 */
package com.tellatra.baoswatch.function.main.clockface

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import app.clock.SelectPhotoListener
import app.clock.StartSendListener
import app.clock.TimeTextDirectionListener
import app.watch.core.event.BusEvent
import app.util.AppLogger
import app.watch.core.util.DateUtils
import app.util.PreferenceStore
import app.watch.bridge.DeviceManager
import com.bumptech.glide.Glide
import com.luck.picture.lib.config.PictureConfig
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.pigLollipop.R
import java.util.Date
import kotlinx.android.synthetic.main.activity_custom_clock_face.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import picker.media.MediaResults

class CustomClockFaceActivity : BaseActivity() {
	private var dialType: Int = DEFAULT_VALUE
	
	override fun getLayoutId(): Int = R.layout.activity_custom_clock_face
	
	override fun initViews() {
		registerEventBus(this)
		setupToolbar(getString(R.string.custom_clockface), true)
		// Falls back to 0 when nothing is stored under "device_dial_type".
		dialType = PreferenceStore.getInt("device_dial_type", DEFAULT_VALUE)
		
		// Both listeners are given this activity, so they can reach its public fields.
		iv_selectphoto.setOnClickListener(SelectPhotoListener(this))
		btn_start.setOnClickListener(StartSendListener(this))
	}
	
	override fun initListeners() {
	}
	
	override fun initData() {
	}
	
	var selectionState: Int = DEFAULT_VALUE
	var isSending = false
	var selectedImagePath = ""
	
	override fun onClick(v: View) {
	}
	
	override fun onDestroy() {
		super.onDestroy()
		unregisterEventBus(this)
	}
	
	// Leaves the screen on release of back unless a dial is being sent
	override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
		if (keyCode == KeyEvent.KEYCODE_BACK && !isSending) {
			finish()
		}
		// Every key-up is reported as handled, so back does nothing while isSending is true.
		return true
	}
	
	companion object {
		const val DEFAULT_VALUE = 0
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onGetEvent(event: BusEvent) {
		when (event.type) {
			"DIAL_SEND_START" -> {
				AppLogger.log("表盘推送开始")
			}
			"DIAL_SEND_PROGRESS" -> {
				// The cast throws ClassCastException if the payload is not an Int.
				val progress: Int = event.data as Int
				AppLogger.log("表盘推送进度  1 $progress")
				adb_send.progress = progress
			}
			"DIAL_SEND_END" -> {
				adb_send.visibility = View.GONE
				// The payload must be a Boolean: true gives the success toast and false the error
				// toast, and the screen closes either way.
				if (event.data as Boolean) {
					showToast(getString(R.string.watchface_update_success))
				} else {
					showToast(getString(R.string.watchpusherror))
				}
				finish()
			}
		}
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == PictureConfig.CHOOSE_REQUEST) {
				// 图片、视频、音频选择结果回调
				val selectList = MediaResults.fromIntent(data)
				val it = selectList.firstOrNull()
				// Only the first selection is used, so an empty list or a null compressPath leaves
				// the screen unchanged.
				if (null != it && null != it.compressPath) {
					AppLogger.log("文件选择   $it")
					selectedImagePath = it.compressPath
					Glide.with(this)
							.load(it.compressPath)
							.into(iv_selectphoto)
					if (DeviceManager.instance.deviceInfo.deviceType == "DEVICE_OPLAYER") {
						// The current time is shown as "HH:mm" over the photo, for example
						// "09:05".
						val time = DateUtils.TimeUtil.format(Date(), "HH:mm")
						tv_custom_clock_text.text = time
						tv_custom_clock_text.visibility = View.VISIBLE
						tv_custom_clock_text.setLayout()
						tv_custom_clock_text.setTimeTextDirectionListener(TimeTextDirectionListener(this))
					}
				}
			}
		}
	}
}
