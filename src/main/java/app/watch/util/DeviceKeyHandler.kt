package app.watch.util

import app.watch.ui.find.PhoneFinder

/** The watch's key: it stops the phone's find-phone ringing. */
object DeviceKeyHandler {
    fun handleKey() {
        PhoneFinder.instance?.stop()
    }
}
