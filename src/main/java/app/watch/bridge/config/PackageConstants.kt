package app.watch.bridge.config

/** Apps whose notifications reach the watch by their own way (calls and messages), not forwarded. */
class PackageConstants {
    companion object {
        const val SMS_PACKAGE = "com.android.mms"
        const val PHONE_PACKAGE = "com.android.dialer"
    }
}
