/*
 * A screen for a paired watch that shows its connection state, its battery level as a percentage
 * with a level icon, and an on/off toggle kept under the preference key "temp_open_lost". When the
 * view is built, initViews creates the presenter, subscribes to the event bus, wires up clicks and
 * draws the first state from ConnectionManager, DeviceManager and the preferences. After that, bus
 * events on the main thread call updateConnectState, updateBattery and checkPermissionState to
 * redraw parts of the screen. A blinking tip appears while Bluetooth is off, battery optimization
 * still applies, or the app's notification listener is not enabled. onDestroyView unsubscribes and
 * releases the presenter.
 */
package com.tellatra.baoswatch.function.main.tempMainPig

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.ViewIds
import app.watch.core.config.AppConfig
import app.watch.core.event.BusEvent
import app.watch.core.main.listeners.temp.PermissionClickListener
import app.watch.core.main.listeners.temp.ShareClickListener
import app.watch.core.main.listeners.temp.TempPresenter
import app.watch.core.main.listeners.temp.TempPresenterImpl
import app.watch.core.main.listeners.temp.TempView
import app.util.AppLogger
import app.util.PreferenceStore
import app.core.watch.util.ResourceUtils
import app.watch.bridge.ConnectionManager
import app.watch.bridge.DeviceManager

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.view.them.ToolbarTextView
import com.tellatra.pigLollipop.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.jvm.internal.Ref

class TempMainPigFragment : BaseFragment(), TempView, View.OnClickListener {
    /**
     * Assigned in initViews and released in onDestroyView. Before initViews it is null, so the
     * safe calls in onVisibleDataLoaded and refreshData do nothing.
     */
    @JvmField
    var presenter: TempPresenter? = null;

    /**
     * Read once, when the fragment instance is built, and true when the key was never written.
     * onClick writes the field and the stored key together, so they match after every toggle.
     */
    @JvmField
    var tempOpen: Boolean = PreferenceStore.getBoolean("temp_open_lost", true)


    override fun getLayoutId(): Int
        = R.layout.fragment_temp_main_pig

    override fun loadInitialData() {
    }

    /**
     * Every lookup here uses view!!, so this must run after the fragment's view exists or it
     * throws.
     */
    override fun initViews() {
        view!!.findViewById<ToolbarTextView>(ViewIds.toolbar_title).setText(ResourceUtils.getString(R.string.home_anti_lost) )
        //获得data presenter
        presenter = TempPresenterImpl(this)
        //注册EventBus
        registerEventBus(this)
        view!!.findViewById<TextView>(ViewIds.tv_temp_open).setOnClickListener(this)
        // Reads the current connection straight from ConnectionManager instead of waiting for a
        // bus event, so a connection made before registering still shows correctly.
        updateConnectState(ConnectionManager.instance.isConnected())
        checkPermissionState()
        updateBattery()
        // Both branches set the same three views. When on, the scope text says open, the icon is
        // remind_open and the button is labelled "close", so the button always offers the opposite
        // of the current state. onClick repeats these exact pairs.
        if (tempOpen) {
            //开启体温测量
            view!!.findViewById<TextView>(ViewIds.tv_temp_main_scope_close)
                .setText(ResourceUtils.getString(R.string.main_temperature_scope_open))
            view!!.findViewById<ImageView>(ViewIds.iv_temp_remind_no).setImageResource(R.mipmap.remind_open)
            view!!.findViewById<TextView>(ViewIds.tv_temp_open)
                .setText(ResourceUtils.getString(R.string.main_temperature_close))
        } else {
            //关闭体温测量
            view!!.findViewById<TextView>(ViewIds.tv_temp_main_scope_close)
                .setText(ResourceUtils.getString(R.string.main_temperature_scope_close))
            view!!.findViewById<ImageView>(ViewIds.iv_temp_remind_no).setImageResource(R.mipmap.remind_no)
            view!!.findViewById<TextView>(ViewIds.tv_temp_open)
                .setText(ResourceUtils.getString(R.string.main_temperature_open))
        }
        // The share listener gets a new BooleanRef, which starts false, together with this
        // fragment.
        view!!.findViewById<ImageView>(ViewIds.iv_share)
            .setOnClickListener(ShareClickListener(Ref.BooleanRef(), this))

        AppLogger.log("输出TempOpen=${PreferenceStore.getBoolean("temp_open_lost", true)}")
    }

    /**
     * Runs each time visible data is loaded: the presenter reloads, then the connection row is
     * redrawn from the live state.
     */
    override fun onVisibleDataLoaded() {
        presenter?.loadData()
        updateConnectState(ConnectionManager.instance.isConnected())
    }

    override fun refreshData() {
        presenter?.refresh()
        updateConnectState(ConnectionManager.instance.isConnected())
        // The battery is redrawn only while connected. When disconnected, updateConnectState has
        // already hidden the battery text.
        if (ConnectionManager.instance.isConnected()) {
            updateBattery()
        } else {
            if (DeviceManager.instance.deviceInfo.isBind()) {

            }
        }

    }

    override fun onNameChanged(name: String) {
    }

    override fun onStateChanged(enabled: Boolean) {
    }

    override fun onProgressChanged(progress: Int) {
    }

    override fun onSwitchChanged(isOpen: Boolean) {
    }

    override fun onPathSelected(path: String) {
    }

    /**
     * The tip is hidden only when all three checks pass. Below API 23 battery optimization does
     * not exist, so isIgnoreBattery stays true there and only the other two checks count.
     */
    fun checkPermissionState() {
        AppLogger.log("permissionStateTip: 检测权限")
        var isIgnoreBattery = true
        //处理电池优化部分：如果未加入白名单，进行提示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val packageName = requireActivityContext().packageName
            val pm = requireActivityContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            isIgnoreBattery = pm.isIgnoringBatteryOptimizations(packageName)
        }
        //检查是否开启了通知使用权
        val listeners = Settings.Secure.getString(
            requireActivityContext().contentResolver,
            "enabled_notification_listeners"
        )
        // The secure setting lists the enabled notification listener components as one string, and
        // this is a substring match against the app's listener name. A null setting counts as not
        // enabled.
        val notificationEnabled = listeners?.contains(AppConfig.notificationListenerName) ?: false
        //检查蓝牙开关
        val isBluetoothEnable = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
        // A device with no Bluetooth adapter gives null, which counts as disabled, so the tip
        // always shows there. Example: Bluetooth on and whitelisted but the listener not enabled
        // gives showPermissionStateTip(true).
        if (isBluetoothEnable && isIgnoreBattery && notificationEnabled) {
            showPermissionStateTip(false)
            return
        }
        showPermissionStateTip(true)

    }

    /**
     * Only the toggle text is handled. this.view is needed because the parameter shadows the
     * fragment's view property. Each click flips tempOpen and saves the new value, so a later
     * fragment instance reads it in its field initializer.
     */
    override fun onClick(view: View?) {
        if (view?.id == R.id.tv_temp_open) {
            // 处理点击事件
            if (!tempOpen) {
                //开启体温测量
                this.view!!.findViewById<TextView>(ViewIds.tv_temp_main_scope_close)
                    .setText(AppApplciation.appContext.resources.getString(R.string.main_temperature_scope_open))
                this.view!!.findViewById<ImageView>(ViewIds.iv_temp_remind_no).setImageResource(R.mipmap.remind_open)
                this.view!!.findViewById<TextView>(ViewIds.tv_temp_open)
                    .setText(AppApplciation.appContext.resources.getString(R.string.main_temperature_close))
                PreferenceStore.put("temp_open_lost", true)
                tempOpen = true
            } else {
                //关闭体温测量
                this.view!!.findViewById<TextView>(ViewIds.tv_temp_main_scope_close)
                    .setText(AppApplciation.appContext.resources.getString(R.string.main_temperature_scope_close))
                this.view!!.findViewById<ImageView>(ViewIds.iv_temp_remind_no).setImageResource(R.mipmap.remind_no)
                this.view!!.findViewById<TextView>(ViewIds.tv_temp_open)
                    .setText(AppApplciation.appContext.resources.getString(R.string.main_temperature_open))
                PreferenceStore.put("temp_open_lost", false)
                tempOpen = false
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BusEvent) {

        when (event.type) {
            "BLUETOOTH_MESSAGE" -> {

            }
            "BLUETOOTH_NOT_CONNECT" -> {

            }
            "GOOGLEFIT_AUTHORIZE_FAILED" -> {

            }
            "GOOGLEFIT_AUTHORIZE_SUCCESS" -> {

            }

        }
    }

    /**
     * EventBus delivers every posted BusEvent to both this method and onEvent, on the main thread,
     * so touching views here is allowed.
     */
    @SuppressLint("ServiceCast")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: BusEvent) {
        when (event.type) {
            "BLUETOOTH_MESSAGE" -> {
                when (event.data) {
                    "CONNECTION_FAILED_RECONNECT" -> {
                        updateConnectState(false)
                    }
                    "CONNECTION_SUCCESS" -> {
                        AppLogger.log("连接成功  ${DeviceManager.instance.deviceInfo} ")
                        updateConnectState(true)
                    }
                    "CONNECTION_FAILED" -> {
                        updateConnectState(false)
                    }
                    "CONNECTIONNTING" -> {
                        // While connecting, the icon is set to the disconnected image and the text
                        // to "connecting" without going through updateConnectState. The return
                        // ends the handler early, and battery visibility stays as it was.
                        view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_disconnect)
                        view?.findViewById<TextView>(ViewIds.tv_conn)?.text =
                            AppApplciation.appContext.resources.getString(R.string.device_state_connecting)
                        return
                    }
                    else -> {

                    }
                }

            }
            "UPDATE_TYPE_BATTERY" -> {
                updateBattery()
            }
            "BLUETOOTH_ELECTRIC_QUANTITY" -> {
                // When no battery reading exists, nothing changes here, unlike updateBattery,
                // which shows "-- %".
                DeviceManager.instance.deviceInfo.getBattery()?.let {
                    val battery = it
                    // Each icon is named for the upper bound of its band: 4 gives battery_0, 5
                    // gives battery_20, 79 gives battery_80, and 80 or more gives battery_100.
                    // updateBattery uses the same table.
                    val drawableId = if (battery < 5) {
                        R.mipmap.battery_0
                    } else if (battery < 20) {
                        R.mipmap.battery_20
                    } else if (battery < 40) {
                        R.mipmap.battery_40
                    } else if (battery < 60) {
                        R.mipmap.battery_60
                    } else if (battery < 80) {
                        R.mipmap.battery_80
                    } else {
                        R.mipmap.battery_100
                    }
                    val drawbale = ContextCompat.getDrawable(AppApplciation.appContext, drawableId)!!
                    view!!.findViewById<TextView>(ViewIds.tv_battery).text = "${battery} %"
                    view!!.findViewById<TextView>(ViewIds.tv_battery)
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, drawbale, null)
                }
            }
            "authorize_complete" -> {
                checkPermissionState()
            }
            "bluetooth_enabled_change" -> {
                checkPermissionState()
            }
        }
    }

    /**
     * With no reading, the text shows "-- %" and the empty-level icon. With a reading of 37, the
     * text is "37 %" and the icon is battery_40, because 37 is below 40 but not below 20.
     */
    fun updateBattery() {
        val b = DeviceManager.instance.deviceInfo.getBattery()
        var drawableId = R.mipmap.battery_0
        if (b == null) {
            drawableId = R.mipmap.battery_0
            val drawbale = ContextCompat.getDrawable(AppApplciation.appContext, drawableId)!!
            view!!.findViewById<TextView>(ViewIds.tv_battery)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, drawbale, null)
            view!!.findViewById<TextView>(ViewIds.tv_battery).text = "-- %"
        } else {
            val battery = b
            view!!.findViewById<TextView>(ViewIds.tv_battery).text = "${battery} %"
            drawableId = if (battery < 5) {
                R.mipmap.battery_0
            } else if (battery < 20) {
                R.mipmap.battery_20
            } else if (battery < 40) {
                R.mipmap.battery_40
            } else if (battery < 60) {
                R.mipmap.battery_60
            } else if (battery < 80) {
                R.mipmap.battery_80
            } else {
                R.mipmap.battery_100
            }
            val drawbale = ContextCompat.getDrawable(AppApplciation.appContext, drawableId)!!
            view!!.findViewById<TextView>(ViewIds.tv_battery)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, drawbale, null)
        }

    }

    /**
     * Binding is checked first: an unbound device shows "not connected" with the battery hidden,
     * whatever isConnected says. Every lookup uses a safe call, so this does nothing when the view
     * is null.
     */
    fun updateConnectState(isConnected: Boolean) {
        AppLogger.log("setConnectState  $isConnected ")

        // The success text and battery visibility are set first. The disconnected branch then
        // overwrites both, so "success" remains only when the device is bound and connected.
        if (DeviceManager.instance.deviceInfo.isBind()) {
            view?.findViewById<TextView>(ViewIds.tv_conn)?.let {
                it.text = AppApplciation.appContext.resources.getString(R.string.device_state_success)
            }
            view?.findViewById<TextView>(ViewIds.tv_battery)?.let {
                it.visibility = View.VISIBLE
            }
            if (isConnected) {
                view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_connect)
                // In day mode, where IS_NIGHT is false or unset, the today_connect image set just
                // above is replaced by today_connect_end. In night mode today_connect stays.
                if (!PreferenceStore.getBoolean("IS_NIGHT", false)) {
                    //日间模式使用对应的图标
                    val drawable = ContextCompat.getDrawable(AppApplciation.appContext, R.mipmap.today_connect_end)!!
                    view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageDrawable(drawable)
                }
            } else {
                view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_connect_end_no)
                view?.findViewById<TextView>(ViewIds.tv_conn)?.let {
                    it.text =
                        AppApplciation.appContext.resources.getString(R.string.device_state_not_conn)
                }
                view?.findViewById<TextView>(ViewIds.tv_battery)?.let {
                    it.visibility = View.GONE
                }
            }
        } else {
            view?.findViewById<TextView>(ViewIds.tv_conn)?.let {
                it.text = AppApplciation.appContext.resources.getString(R.string.device_state_not_conn)
            }
            view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_connect_end_no)
            view?.findViewById<TextView>(ViewIds.tv_battery)?.let {
                it.visibility = View.GONE
            }
        }
    }

    fun showPermissionStateTip(isShow: Boolean) {

        AppLogger.log("showPermissionStateTip: isShow = $isShow")
        val img_today_permission = view!!.findViewById<ImageView>(ViewIds.img_today_permission)
        // When shown, the icon fades from opaque to clear in 800 ms and back again, repeating
        // forever, so one full blink takes 1.6 s.
        val animation: Animation = if (isShow) {
            //动画效果
            val alphaAnimation = AlphaAnimation(1f, 0f)
            alphaAnimation.setDuration(800L)//设置动画持续时间
            alphaAnimation.setInterpolator(LinearInterpolator())
            alphaAnimation.setRepeatCount(Animation.INFINITE) //设置重复次数
            alphaAnimation.setRepeatMode(Animation.REVERSE)
            alphaAnimation
        } else {
            //该条件只是为了clearAnimation();
            val animationSet = AnimationSet(true)
            animationSet.cancel()
            animationSet.reset()
            animationSet
        }
        img_today_permission.setAnimation(animation)
        if (isShow) {
            img_today_permission.visibility = View.VISIBLE
            // A new PermissionClickListener is attached each time the tip is shown.
            img_today_permission.setOnClickListener(PermissionClickListener(this))
        } else {
            // Hiding also replaces the blinking animation with the empty set above, so a later
            // show starts a fresh blink.
            img_today_permission.visibility = View.GONE
        }
    }

    /**
     * Unsubscribing here stops bus events from reaching handlers that call view!! after the view
     * is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //反注册EventBus
        unregisterEventBus(this)
        //释放资源
        presenter?.release()
    }

    companion object {
        const val stateNone = 0
    }

}
