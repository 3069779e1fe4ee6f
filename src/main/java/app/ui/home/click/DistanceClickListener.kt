package app.ui.home.click

import android.view.View
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment

/** The distance ring opens the distance details of the selected day. */
class DistanceClickListener(val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) = openDetails(fragment, 6)
}
