package app.util

import android.util.Log

/**
 * The app's log. Kotlin calls the members on the class (`AppLogger.log(...)`), Java through
 * `AppLogger.Companion`, and code that hands the log around passes `AppLogger` itself. `debug`
 * and `verbose` (set from the build's debuggable flag) switch the debug and verbose lines on.
 */
class AppLogger {

    companion object {
        const val tag = "AppLogger"

        var debug = false

        var verbose = false

        fun write(priority: Int, tag: String, message: String) {
            Log.println(priority, tag, message)
        }

        fun log(message: String) = write(Log.INFO, tag, message)

        fun info(message: String) = write(Log.INFO, tag, message)

        fun warn(message: String) = write(Log.WARN, tag, message)

        fun error(message: String) = write(Log.ERROR, tag, message)

        fun debug(message: String) {
            if (debug) write(Log.DEBUG, tag, message)
        }

        /** A debug line shown at warning level, so it stands out in the log. */
        fun dw(message: String) {
            if (debug) write(Log.WARN, tag, message)
        }

        fun debugV(message: String) {
            if (verbose) write(Log.VERBOSE, tag, message)
        }

        /** A verbose line under the caller's own tag. */
        fun debugV(tag: String, message: String) {
            if (verbose) write(Log.VERBOSE, tag, message)
        }
    }
}
