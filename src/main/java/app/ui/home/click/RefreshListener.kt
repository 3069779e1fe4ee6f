package app.ui.home.click

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment

/** Pull to refresh: the page reloads the selected day, then the header closes. */
class RefreshListener(val fragment: HomeFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.refreshData()
        refreshLayout.finishRefresh(1000)
    }
}
