package app.ui.home.click

import android.view.View
import com.tellatra.baoswatch.function.diagnostics.DiagnosticsActivity
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment

/** The blinking permission tip opens the diagnostics page, which lists what is missing. */
class PermissionClickListener(val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) = fragment.startActivityDirect(DiagnosticsActivity::class.java)
}
