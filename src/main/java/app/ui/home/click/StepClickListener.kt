package app.ui.home.click

import android.view.View
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment

/** The steps ring opens the steps details of the selected day. */
class StepClickListener(val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) = openDetails(fragment, 0)
}
