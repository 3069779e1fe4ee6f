/*
 * Once registered with the Application, each callback writes one debug line that names the
 * activity's class and the state it just reached. It has no other effect.
 */
package app.watch.core.util.system

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.util.AppLogger

/** Logs each activity's lifecycle as it goes (debug log). */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

    /**
     * Only the simple class name is logged, so two instances of the same activity produce
     * identical lines.
     */
    private fun track(activity: Activity, state: String) = AppLogger.debug("${activity.javaClass.simpleName} $state")

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = track(activity, "created")

    override fun onActivityStarted(activity: Activity) = track(activity, "started")

    override fun onActivityResumed(activity: Activity) = track(activity, "resumed")

    override fun onActivityPaused(activity: Activity) = track(activity, "paused")

    override fun onActivityStopped(activity: Activity) = track(activity, "stopped")

    /**
     * The saved bundle is not read or changed.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = track(activity, "saving state")

    override fun onActivityDestroyed(activity: Activity) = track(activity, "destroyed")
}
