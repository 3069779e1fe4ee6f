/*
 * Detaches an Alert from its parent ViewGroup when run, then reports the hide; failures are
 * logged, never thrown.
 */
package app.alert.dismiss

import android.util.Log
import android.view.ViewGroup
import com.tapadoo.alerter.Alert

class AlertRemover(val alert: Alert) : Runnable {

    override fun run() {
        try {
            if (alert.parent != null) {
                try {
                    (alert.parent as ViewGroup).removeView(alert)
                    // Reached only after removal succeeds, so the listener fires once the view is
                    // gone.
                    alert.onHideListener?.onHide()
                } catch (ex: Exception) {
                    Log.e(javaClass.simpleName, "Cannot remove from parent layout")
                }
            }
        } catch (error: Exception) {
            Log.e(AlertRemover::class.java.simpleName, Log.getStackTraceString(error))
        }
    }
}
