package app.watch.ui.find

import android.content.Context
import android.media.Ringtone
import android.media.RingtoneManager
import android.os.Vibrator

/** Rings and vibrates the phone when the watch looks for it, until the watch's key stops it. */
class PhoneFinder(val context: Context) {

    private var ringtone: Ringtone? = null

    fun start() {
        if (ringtone?.isPlaying == true) return
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
        ringtone?.play()
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.vibrate(longArrayOf(0, 800, 400), 0)
    }

    fun stop() {
        ringtone?.stop()
        (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)?.cancel()
    }

    companion object {
        /** The one finder, made on the watch's first request. */
        var instance: PhoneFinder? = null
    }
}
