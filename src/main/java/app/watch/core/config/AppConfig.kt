package app.watch.core.config

import android.os.Environment
import app.watch.core.util.system.AppHolder
import java.io.File

/** Fixed names the app shares between its screens and services. */
object AppConfig {
    /** The package of the app's code (the same in both apps). */
    const val PACKAGE_NAME = "com.tellatra.baoswatch"

    /** NotificationReceiverService as it appears in the "enabled_notification_listeners" setting. */
    const val notificationListenerName = "com.tellatra.baoswatch.service.NotificationReceiverService"

    /** Intent extra: the address a WebViewActivity shows. */
    const val KEY_ACTION_URL = "url"

    /** Intent extra: FeedBackActivity was opened from the feedback entry. */
    const val extraFromFeedback = "from_feedback"

    /** Where downloaded files (firmware, dials) are saved: the app's own download folder. */
    val DOWNLOAD_PATH: File?
        get() = AppHolder.application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
}
