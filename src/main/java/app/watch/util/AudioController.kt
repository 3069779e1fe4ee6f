package app.watch.util

import android.content.Context
import android.media.AudioManager
import android.os.SystemClock
import android.view.KeyEvent
import app.watch.core.util.system.AppHolder

/** The phone's music, as the watch's music keys control it. */
class AudioController private constructor(val audioManager: AudioManager) {

    /** Whether music played at the last look. */
    var isPlaying = false
        private set

    fun updatePlayState() {
        isPlaying = audioManager.isMusicActive
    }

    companion object {
        private var instance: AudioController? = null

        @Synchronized
        fun get(): AudioController = instance ?: AudioController(
                AppHolder.application.getSystemService(Context.AUDIO_SERVICE) as AudioManager).also { instance = it }

        /** Presses and releases a media key, as a headset would. */
        fun sendMediaKey(audioManager: AudioManager, keyCode: Int) {
            val time = SystemClock.uptimeMillis()
            audioManager.dispatchMediaKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0))
            audioManager.dispatchMediaKeyEvent(KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0))
        }
    }
}
