package app.ui.home.click

import android.view.View
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment

/** The calories ring opens the calories details of the selected day. */
class CalorieClickListener(val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) = openDetails(fragment, 7)
}
