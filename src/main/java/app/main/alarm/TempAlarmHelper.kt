/*
 * Plays a single vibration alarm through a singleton created lazily on the application context, so
 * the holder never keeps an activity alive.
 */
package app.main.alarm

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/** Vibrates the phone for an alarm: the watch out of range, or a temperature out of bounds. */
class TempAlarmHelper private constructor(private val context: Context) {

    fun start() {
        // Returns quietly when the service is missing or isn't a Vibrator.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        if (Build.VERSION.SDK_INT >= 26) {
            // A repeat index of -1 plays the pattern once without looping.
            vibrator.vibrate(VibrationEffect.createWaveform(PATTERN, -1))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(PATTERN, -1)
        }
    }

    companion object {
        /**
         * Delays and buzzes in ms: no wait, then three 500 ms buzzes split by 300 ms pauses, about
         * 2.1 s in all.
         */
        private val PATTERN = longArrayOf(0, 500, 300, 500, 300, 500)
        private var instance: TempAlarmHelper? = null

        @JvmStatic
        fun getInstance(context: Context): TempAlarmHelper? {
            if (instance == null) instance = TempAlarmHelper(context.applicationContext)
            return instance
        }
    }
}
