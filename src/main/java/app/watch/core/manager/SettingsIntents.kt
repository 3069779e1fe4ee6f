package app.watch.core.manager

import android.content.Intent
import android.provider.Settings

/** Intents that open the phone's settings screens. */
object SettingsIntents {
    /** The notification access list, where the app's listener is switched on. */
    val notificationSettingsIntent: Intent
        get() = Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
}
