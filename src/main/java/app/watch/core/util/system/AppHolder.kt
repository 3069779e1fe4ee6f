package app.watch.core.util.system

import android.app.Application

/** The running Application, for helpers that have no context of their own. */
object AppHolder {
    lateinit var application: Application
}
