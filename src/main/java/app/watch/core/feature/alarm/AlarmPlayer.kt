/*
 * Keeps at most one looping MediaPlayer, built from a descriptor that callers set first; play
 * replaces any running player and stop releases it.
 */
package app.watch.core.feature.alarm

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer

/** Plays the alarm sound (the asset music/Alarm_Beep_03.ogg, opened by the service) in a loop. */
class AlarmPlayer(val context: Context) {

    var fileDescriptor: AssetFileDescriptor? = null
    private var player: MediaPlayer? = null

    fun play() {
        // With no descriptor set, play returns at once and leaves any current sound playing.
        val fd = fileDescriptor ?: return
        stop()
        player = MediaPlayer().apply {
            setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
            isLooping = true
            prepare()
            start()
        }
    }

    fun stop() {
        player?.release()
        player = null
    }

    companion object {
        var instance: AlarmPlayer? = null
    }
}
