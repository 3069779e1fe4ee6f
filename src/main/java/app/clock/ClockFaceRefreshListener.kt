/*
 * Handles pull-to-refresh on the clock-face screen. While a send is in progress the refresh ends
 * at once with a tip. With a presenter, connectivity is checked and either the presenter is asked
 * for dials or the refresh is ended. Without a presenter, the fragment's visible-data load runs
 * instead. The connected path does not end the refresh in this method.
 */
package app.clock

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import app.ViewIds
import app.util.AppLogger
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment
import com.tellatra.pigLollipop.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class ClockFaceRefreshListener(val fragment: ClockFaceFragment) : OnRefreshListener {
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (fragment.sending) {
            // The !! throws if the fragment has no view; this branch looks the layout up by id
            // instead of using the refreshLayout parameter.
            fragment.view?.findViewById<SmartRefreshLayout>(ViewIds.srl_dial)!!.finishRefresh()
            fragment.showToast(fragment.getString(R.string.dial_send_tip))
        } else if (fragment.mPresenter != null) {
            AppLogger.debug("mPresenter 发起请求")
            val connectivityManager = fragment.requireActivityContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // API 23 and later use the capability check; older versions read the NetworkInfo
            // connected state.
            val currentNetwork = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            // Wi-Fi, cellular or ethernet counts as connected.
            val isConnected = if (currentNetwork) {
                // No active network gives null capabilities, which count as offline.
                val networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                if (networkCapabilities == null) {
                    false
                } else {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                }
            } else {
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo == null) {
                    false
                } else {
                    activeNetworkInfo.isConnected
                }
            }
            // An offline refresh makes no request: it is logged and the refresh ends.
            if (isConnected) {
                fragment.mPresenter.requestDials()
            } else {
                AppLogger.error("网络未连接 请求表盘 ")
                refreshLayout.finishRefresh()
            }
        } else {
            AppLogger.debug("mPresenter 未初始化")
            fragment.onVisibleDataLoaded()
        }
    }
}
