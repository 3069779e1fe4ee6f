/*
 * Base class for fragments shown in pagers, built around lazy loading. onViewCreated marks the
 * view as ready, runs initViews and calls lazyLoad; setUserVisibleHint(true) also calls lazyLoad.
 * lazyLoad acts only when the fragment is both visible and has a view: it calls refreshData every
 * time, and calls loadInitialData plus onVisibleDataLoaded just once for each fragment instance.
 * mActivity is set in onAttach and is used by the colour helpers and showAlert. nextPage and
 * previousPage drive the welcome pager of a host InitUserInfoActivity.
 */
package com.tellatra.baoswatch.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import helper.AppHelper
import app.watch.bridge.ConnectionManager
import app.watch.core.base.BaseView
import app.watch.core.event.BusEvent
import app.watch.core.constants.EventCodes
import app.util.AppLogger
import com.tapadoo.alerter.Alerter

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.function.welcome.InitUserInfoActivity
import com.tellatra.baoswatch.view.NoScrollViewPager
import com.tellatra.baoswatch.view.them.ToolbarTextView
import com.tellatra.pigLollipop.R

import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment(), BaseView {
    /**
     * onSaveInstanceState stores isHidden under this key; nothing here reads it back.
     */
    val saveStateKey = "STATE_SAVE_IS_HIDDEN"
    /**
     * Set in onAttach; reading it before attachment throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: Context
    /**
     * True from onViewCreated until onDestroyView; lazyLoad checks it.
     */
    private var isViewCreated = false
    /**
     * Never reset, even in onDestroyView, so a recreated view gets only refreshData.
     */
    private var isVisibleDataLoaded = false

    abstract fun initViews()
    abstract fun loadInitialData()
    abstract fun onVisibleDataLoaded()
    abstract fun refreshData()

    abstract fun getLayoutId(): Int

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        b: Bundle?
    ): View? {
        // The null parent means the root's layout_* attributes from the XML are not applied.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onViewCreated(view: View, b: Bundle?) {
        super.onViewCreated(view, b)
        isViewCreated = true
        initViews()
        lazyLoad()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(saveStateKey, isHidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // The hint can arrive before the view exists; lazyLoad then returns, and onViewCreated
        // calls it again later.
        if (isVisibleToUser) lazyLoad()
    }

    /*懒加载数据*/
    fun lazyLoad() {

        // Example: first visible pass calls refreshData, loadInitialData, then
        // onVisibleDataLoaded; every later visible pass calls only refreshData.
        if (!userVisibleHint || !isViewCreated) return

        refreshData()

        if (isVisibleDataLoaded) return

        loadInitialData()
        onVisibleDataLoaded()
        isVisibleDataLoaded = true
    }

    open fun showAlert(message: String, showProgress: Boolean, icon: Int, isDismiss: Boolean) {
        // Alerter takes the nullable activity, while the colour comes from mActivity.
        val alert = Alerter.create(activity)

        alert.alert?.setEnableProgress(showProgress)
        alert.alert?.setIcon(icon)
        alert.alert?.isDismissable = isDismiss
        val color = ContextCompat.getColor(
            mActivity,
            R.color.bt_grey_color
        )
        alert.alert?.setAlertBackgroundColor(color)

        alert.alert?.setText(message)
        alert.show()
    }

    fun showToast(message: String) {
        Toast.makeText(AppApplciation.appContext, message, Toast.LENGTH_SHORT).show()
    }


    override fun onAttach(context: Context) {
        mActivity = context
        super.onAttach(context)
    }

    /** The hosting activity as a Context; throws when the fragment is not attached. */
    fun requireActivityContext(): Context = requireActivity()

    /*获取颜色*/
    fun getIconGreenColor(): Int {
        return ContextCompat.getColor(mActivity, R.color.icon_green_color)
    }

    fun getGrayDateColor(): Int {
        return ContextCompat.getColor(mActivity, R.color.gray_date_text_color)
    }
    fun getWhiteDateColor(): Int {
        return ContextCompat.getColor(mActivity, R.color.white_date_text_color)
    }

    /*下一页*/
    fun nextPage() {
        // Throws ClassCastException unless the host is InitUserInfoActivity. currentPage is held
        // by the host, so all pages share it.
        var activity: InitUserInfoActivity = activity as InitUserInfoActivity
        AppLogger.log("showNextPage  " + activity.currentPage)
        // Incremented with no upper check before the pager is moved to it.
        activity.currentPage++
        activity.findViewById<NoScrollViewPager>(R.id.vp_welcome)
            .setCurrentItem(activity.currentPage)
        AppLogger.log("showWelecomNext  next")
    }
    /*上一页*/
    fun previousPage() {
        var activity: InitUserInfoActivity = activity as InitUserInfoActivity
        // At page 0 nothing changes.
        if (activity.currentPage <= 0) {

        } else {
            activity.currentPage--
            activity.findViewById<NoScrollViewPager>(R.id.vp_welcome)
                .setCurrentItem(activity.currentPage)
        }
    }

    open fun startActivityDirect(clz: Class<out Activity>) {
        val intent = Intent(context, clz)
        // When detached, context is null and no start is attempted.
        context?.startActivity(intent)
    }

    open fun startActivityIntent(intent: Intent) {
        context?.startActivity(intent)
    }

    open fun startActivityIfConnected(clz: Class<out Activity>) {
        // Starts the target only while ConnectionManager reports a connection; otherwise shows the
        // device_state_not_conn toast.
        if (ConnectionManager.instance.isConnected()) {
            val intent = Intent(context, clz)
            context?.startActivity(intent)
        } else {
            val string = AppApplciation.appContext.resources.getString(R.string.device_state_not_conn)
            showToast(string)
        }
    }

    open fun startActivityClearTask(clz: Class<out Activity>) {
        // Built from the application context, so NEW_TASK is added. Together with CLEAR_TASK, it
        // clears the existing task before the target starts.
        val intent = Intent(AppApplciation.appContext, clz)
        //清空任务栈
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK
        //在新任务中启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }



    fun startActivityWithBluetoothCheck(context: Context, activityClass: Class<out Activity>, checkBluetooth: Boolean) {
        // A Bluetooth check is done only when checkBluetooth is true; with it false, the target
        // always starts.
        if (checkBluetooth && !ConnectionManager.instance.isConnected()) {
            AppHelper.sendMessage("BLUETOOTH_NOT_CONNECT", EventBus.getDefault())
        } else {
            val intent = Intent(context, activityClass)
            context.startActivity(intent)
        }

        // Posted on every call, whether or not the target started.
        EventBus.getDefault().post(BusEvent(EventCodes.DEVICE_MESSAGE, "QUERY_BATTERY"))
    }


    open fun setupToolbar(title: String) {
        // The !! throws when the view is gone or either id is missing from the layout.
        view?.findViewById<ToolbarTextView>(R.id.toolbar_title)!!.text = title
        view?.findViewById<ImageView>(R.id.iv_back)!!.visibility = View.GONE
    }

    fun registerEventBus(s: Any) {
        //注册事件
        if (!EventBus.getDefault().isRegistered(s)) {
            EventBus.getDefault().register(s)
        }
    }

    fun unregisterEventBus(s: Any) {
        if (EventBus.getDefault().isRegistered(s)) {
            EventBus.getDefault().unregister(s)
        }
    }

    override fun onStop() {
        super.onStop()
    }

}
