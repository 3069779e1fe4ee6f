package app.welcome.goal

import android.view.View
import com.tellatra.baoswatch.function.welcome.InitUserInfoActivity
import com.tellatra.baoswatch.function.welcome.goal.GoalsFragment
import com.tellatra.baoswatch.view.NoScrollViewPager
import app.ViewIds

class GoalsClickListener(
    private val fragment: GoalsFragment
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // ViewPager切换到索引为13的页面
        (fragment.activity as InitUserInfoActivity).run {
            // currentPage is updated first, so it matches the page the pager shows.
            currentPage = 13
            findViewById<NoScrollViewPager>(ViewIds.vp_welcome)
                .setCurrentItem(currentPage)
        }
    }
}
