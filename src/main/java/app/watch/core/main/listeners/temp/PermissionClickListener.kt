package app.watch.core.main.listeners.temp

import android.view.View
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity
import com.tellatra.baoswatch.function.main.tempMainPig.TempMainPigFragment

/** The blinking permission tip opens the diagnostics page, which lists what is missing. */
class PermissionClickListener(val fragment: TempMainPigFragment) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.startActivityDirect(DiagnosticsActivity::class.java)
}
