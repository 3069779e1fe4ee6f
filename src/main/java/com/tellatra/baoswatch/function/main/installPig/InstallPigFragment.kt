/*
 * Runs the watch settings screen: it shows battery level, device name and state, bind state,
 * firmware version and last sync time, and opens the matching settings screens when rows are
 * tapped. InstallPresenterImpl is created in initViews with this fragment as its InstallView, and
 * it pushes values back through the set and update callbacks. Bus events arrive on the main thread
 * through onEvent after registerEventBus in initViews. They refresh the battery and connection
 * display, and a successful connection restarts MainActivity. The presenter must exist before
 * refresh, loadData or reloadData can do anything, since each call goes through presenter?. and is
 * skipped while it is null. onDestroyView unregisters from the bus and detaches the presenter.
 */
package com.tellatra.baoswatch.function.main.installPig

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.ViewIds
import app.watch.core.common.ActivityManager2
import app.watch.core.config.AppConfig
import app.watch.core.constants.EventCodes
import app.watch.core.event.BusEvent
import app.watch.bridge.ConnectionManager
import app.watch.bridge.DeviceManager
import app.watch.core.ui.main.install.BleAddressQuery
import app.watch.core.ui.main.install.DisconnectDialogListener
import app.watch.core.ui.main.install.InstallPresenterContract
import app.watch.core.ui.main.install.InstallPresenterImpl
import app.watch.core.ui.main.install.InstallView
import app.util.AppLogger
import app.util.PreferenceStore

import com.bumptech.glide.Glide

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.function.about.AboutActivity
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity
import com.tellatra.baoswatch.function.alarm.AlarmActivity
import com.tellatra.baoswatch.function.connect.ConnectActivity
import com.tellatra.baoswatch.function.display.DisplaySetActivity
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity
import com.tellatra.baoswatch.function.help.feedback.FeedBackActivity
import com.tellatra.baoswatch.function.main.MainActivity
import com.tellatra.baoswatch.function.main.profile.activity.UserInfoActivity
import com.tellatra.baoswatch.function.tempAlarmSetting.TempAlarmSettingActivity
import com.tellatra.baoswatch.function.tempCompensation.TempCompensationActivity
import com.tellatra.baoswatch.function.unit.UnitSetActivity
import com.tellatra.baoswatch.function.web.WebViewActivity
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.tellatra.baoswatch.view.them.ToolbarTextView
import com.tellatra.pigLollipop.R
import com.vicpin.krealmextensions.query

import de.hdodenhof.circleimageview.CircleImageView

import helper.CommonDialogFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InstallPigFragment : BaseFragment(), InstallView, View.OnClickListener {
    /**
     * Stays null until initViews runs, so any presenter?. call made before that, such as from
     * onVisibleDataLoaded, does nothing.
     */
    var presenter: InstallPresenterContract? = null

    override fun getLayoutId() = R.layout.fragment_install_pig

    override fun loadInitialData() {}

    override fun initViews() {
        requireView().findViewById<ToolbarTextView>(ViewIds.toolbar_title).text = AppApplciation.appContext.resources.getString(R.string.install_title)
        // The presenter is built before the refresh call further down, because
        // presenter?.refresh() would be skipped if it were still null.
        presenter = InstallPresenterImpl(this)
        // The battery request is posted before this fragment registers on the bus. refreshBattery
        // at the end of initViews shows whatever value DeviceManager already holds, and later
        // UPDATE_TYPE_BATTERY events refresh it.
        EventBus.getDefault().post(BusEvent(EventCodes.DEVICE_MESSAGE, "QUERY_BATTERY"))
        registerEventBus(this)
        requireView().findViewById<TextView>(ViewIds.tv_install_bind).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_install_dial).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_install_contact).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_install_camera).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_install_remind).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_install_alarm).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_mine_awaken).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_install_disturb).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_mine_pig_firmware).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_install_hr_detect).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(ViewIds.ll_install_find).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(ViewIds.rl_name22).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(ViewIds.ll_temp).setOnClickListener(this)
        val info = DeviceManager.instance.deviceInfo
        val addr = info.bleAddress
        presenter?.refresh()
        // Looks up the stored TempBean records that match the current device's BLE address.
        val data = TempBean().query(BleAddressQuery(addr))
        // The temperature row is hidden only when both conditions hold: at least one record exists
        // for this address, and the device type is exactly "DEVICE_FITCLOUD". Otherwise it keeps
        // its layout visibility.
        if (!data.isEmpty() && info.deviceType == "DEVICE_FITCLOUD") {
            requireView().findViewById<RelativeLayout>(ViewIds.ll_temp).visibility = View.GONE
        }
        refreshBattery()
    }

    override fun onVisibleDataLoaded() {
        presenter?.loadData()
    }

    /**
     * Picks the icon from the first threshold the value falls below. For example, 37 fails the <5
     * and <20 checks and matches <40, so it shows battery_40. A value of 80 falls through to
     * battery_100, and any negative value shows battery_0.
     */
    override fun updateBattery(battery: Int) {
        val context = AppApplciation.appContext
        val drawable: Drawable = when {
            battery < 5 -> ContextCompat.getDrawable(context, R.mipmap.battery_0)!!
            battery < 20 -> ContextCompat.getDrawable(context, R.mipmap.battery_20)!!
            battery < 40 -> ContextCompat.getDrawable(context, R.mipmap.battery_40)!!
            battery < 60 -> ContextCompat.getDrawable(context, R.mipmap.battery_60)!!
            battery < 80 -> ContextCompat.getDrawable(context, R.mipmap.battery_80)!!
            else -> ContextCompat.getDrawable(context, R.mipmap.battery_100)!!
        }
        // The label always shows the raw number, even when it lies outside 0 to 100.
        requireView().findViewById<TextView>(ViewIds.tv_install_battery).text = "$battery %"
        requireView().findViewById<ImageView>(ViewIds.img_install_battery).setImageDrawable(drawable)
    }

    /**
     * Reads the cached battery from DeviceManager rather than taking a parameter. It shows "-- %"
     * when no reading exists yet, and otherwise uses the same thresholds as updateBattery. Because
     * it calls requireView, it throws if it runs while the fragment has no view.
     */
    fun refreshBattery() {
        val battery = DeviceManager.instance.deviceInfo.battery
        if (battery == null) {
            val context = AppApplciation.appContext
            val drawable: Drawable = ContextCompat.getDrawable(context, R.mipmap.battery_0)!!
            requireView().findViewById<TextView>(ViewIds.tv_install_battery).text = "-- %"
        } else {
            // The value is converted to Int before it is compared with the thresholds and shown in
            // the label.
            val bat = battery.toInt()
            requireView().findViewById<TextView>(ViewIds.tv_install_battery).text = "$bat %"
            val context = AppApplciation.appContext
            val drawable: Drawable = when {
                bat < 5 -> ContextCompat.getDrawable(context, R.mipmap.battery_0)!!
                bat < 20 -> ContextCompat.getDrawable(context, R.mipmap.battery_20)!!
                bat < 40 -> ContextCompat.getDrawable(context, R.mipmap.battery_40)!!
                bat < 60 -> ContextCompat.getDrawable(context, R.mipmap.battery_60)!!
                bat < 80 -> ContextCompat.getDrawable(context, R.mipmap.battery_80)!!
                else -> ContextCompat.getDrawable(context, R.mipmap.battery_100)!!
            }

            requireView().findViewById<ImageView>(ViewIds.img_install_battery).setImageDrawable(drawable)
        }
    }

    /**
     * The text comes straight from the presenter, so this row shows whatever label the presenter
     * produced.
     */
    override fun setBindState(bindState: String) {
        requireView().findViewById<TextView>(ViewIds.tv_install_bind).text = bindState
    }

    override fun setFirmwareVersion(version: String) {
        requireView().findViewById<TextView>(ViewIds.tv_mine_firmware).text = version
    }

    override fun setLastSyncedTime(syncedTime: String) {
        requireView().findViewById<TextView>(ViewIds.tv_install_last_synced_time).text = syncedTime
    }

    override fun setDeviceNameAndState(deviceName: String, deviceState: String) {
        requireView().findViewById<TextView>(ViewIds.tv_install_device_name).text = deviceName
        requireView().findViewById<TextView>(ViewIds.tv_install_device_state).text = deviceState
    }

    override fun setContactsSyncState(isVisible: Boolean) {

    }

    /**
     * The battery panel and the connect icon are mutually exclusive: whenever one is shown, the
     * other is hidden.
     */
    override fun setBatteryVisible(isVisible: Boolean) {
        if (isVisible) {
            requireView().findViewById<LinearLayout>(ViewIds.ll_install_battery).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(ViewIds.img_install_connect_icon).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.ll_install_battery).visibility = View.GONE
            requireView().findViewById<ImageView>(ViewIds.img_install_connect_icon).visibility = View.VISIBLE
        }
    }

    /**
     * Called by the presenter to ask for a fresh load. It loops back into the presenter's
     * reloadData.
     */
    override fun refreshData() {
        presenter?.reloadData()
    }

    /**
     * Dispatches on the clicked view's id. A null view or an unmatched id does nothing. Several
     * rows launch their screens through the base-class helpers startActivityIfConnected and
     * startActivityWithBluetoothCheck, while the find and temperature rows check ConnectionManager
     * directly.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_install_bind -> {
                // If the presenter is absent, the device is treated as disconnected, so the tap
                // opens ConnectActivity.
                val isConnected = presenter?.isConnected() ?: false
                if (isConnected) {
                    // While connected the user must confirm in a dialog; DisconnectDialogListener
                    // handles the button press.
                    val dlg = CommonDialogFactory.create(this, requireActivityContext(), getString(R.string.setting_disconnected), getString(R.string.disconnect_dialog_message))
                    dlg.setOnClickBottomListener(DisconnectDialogListener(dlg, this))
                    dlg.show()
                } else {
                    startActivityDirect(ConnectActivity::class.java)
                }
            }
            R.id.ll_install_dial -> {
                startActivityIfConnected(TempCompensationActivity::class.java)
            }
            R.id.ll_install_camera -> {
                startActivityWithBluetoothCheck(requireActivityContext(), TempAlarmSettingActivity::class.java, false)

            }
            R.id.ll_install_remind -> {
                startActivityWithBluetoothCheck(requireActivityContext(), UnitSetActivity::class.java, false)
            }
            R.id.ll_install_alarm -> {
                startActivityWithBluetoothCheck(requireActivityContext(), DisplaySetActivity::class.java, false)
            }
            R.id.ll_install_hr_detect -> {
                val intent = Intent(requireActivityContext(), WebViewActivity::class.java).apply {
                    // remoteConfig.activate() is called before the "privacypolicy_url" value is read; the
                    // URL goes under AppConfig.KEY_ACTION_URL with a fixed page title.
                    putExtra(AppConfig.KEY_ACTION_URL, AppApplciation.remoteConfig.run { activate(); getString("privacypolicy_url") })
                    putExtra("activity_action_title", AppApplciation.appContext.resources.getString(R.string.settings_privacy_policy))
                }
                requireActivityContext().startActivity(intent)
            }
            R.id.ll_mine_pig_firmware -> {
                startActivityIfConnected(FirmwareUpdateActivity::class.java)
            }
            R.id.ll_install_disturb -> {
                startActivityWithBluetoothCheck(requireActivityContext(), FeedBackActivity::class.java, false)
            }
            R.id.ll_mine_awaken -> {
                startActivityWithBluetoothCheck(requireActivityContext(), AboutActivity::class.java, false)
            }
            R.id.ll_install_contact -> {
                startActivityIfConnected(AlarmActivity::class.java)
            }
            R.id.ll_install_find -> {
                // Only when connected does it show the find-me alert and post FIND_DEVICE.
                // Otherwise it shows the not-connected toast and sends nothing to the device.
                val isConnected = ConnectionManager.instance.isConnected()
                if (isConnected) {
                    showAlert(AppApplciation.appContext.resources.getString(R.string.settings_find_me), false, R.mipmap.settings_find, true)
                    EventBus.getDefault().post(BusEvent(EventCodes.DEVICE_MESSAGE, "FIND_DEVICE"))
                } else {
                    showToast(AppApplciation.appContext.resources.getString(R.string.device_state_not_conn))
                }
            }
            R.id.rl_name22 -> {
                startActivityIfConnected(UserInfoActivity::class.java)
            }
            R.id.ll_temp -> {
                // Opens ReminderSetActivity with RemindType 6, but only while ConnectionManager
                // reports a connection. This is a direct check, not one of the base-class helpers.
                val isConnected = ConnectionManager.instance.isConnected()
                if (isConnected) {
                    val intent = Intent(requireActivityContext(), ReminderSetActivity::class.java)
                    intent.putExtra("RemindType", 6)
                    startActivity(intent)
                } else {
                    showToast(AppApplciation.appContext.resources.getString(R.string.device_state_not_conn))
                }


            }
        }
    }

    /**
     * The MAIN thread mode lets the handler touch views directly. Events are received between
     * registerEventBus in initViews and unregisterEventBus in onDestroyView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(busEvent: BusEvent) {
        // A when expression runs only the first branch whose value matches busEvent.type. So for
        // BLUETOOTH_MESSAGE and UPDATE_TYPE_BATTERY, the earlier branches are the ones that run.
        when (busEvent.type) {
            "BLUETOOTH_MESSAGE" -> {
                // The presenter is told about every Bluetooth message before the connection state
                // in busEvent.data is inspected. Data values that match none of the inner cases
                // cause only this call.
                presenter?.onBluetoothMessage()
                when (busEvent.data) {
                    "CONNECTIONNTING" -> {
                        // These updates use view?., so they do nothing if the event arrives while
                        // the fragment has no view.
                        view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_disconnect)
                        view?.findViewById<TextView>(ViewIds.tv_install_device_state)?.text = AppApplciation.appContext.resources.getString(R.string.device_state_connecting)
                    }
                    "CONNECTION_SUCCESS" -> {
                        AppLogger.log("连接成功  ${DeviceManager.instance.deviceInfo} ")
                        // The connection UI is updated first. Then every activity tracked by
                        // ActivityManager2 is finished, and MainActivity is started on a cleared
                        // task, so the user lands on a fresh main screen.
                        updateConnectState(true)
                        ActivityManager2.getInstance().finishAll()
                        startActivityClearTask(MainActivity::class.java)
                    }
                    "CONNECTION_FAILED_RECONNECT", "CONNECTION_FAILED" -> {
                        updateConnectState(false)
                    }
                }
            }
            "UPDATE_TYPE_BATTERY" -> {
                // The cached battery is redrawn at once, and the presenter is then asked to
                // refresh its own values.
                refreshBattery()
                presenter?.refresh()
            }
            "DIAL_KCT_SUPPORT" -> {
                val supportDial = PreferenceStore.getBoolean("device_support_dial", false)
                val supportContact = PreferenceStore.getBoolean("device_support_contact", false)
            }
            "BLUETOOTH_MESSAGE" -> {
                presenter?.onBluetoothMessage()
            }
            "UPDATE_TYPE_BATTERY" -> {
                presenter?.refresh()
            }
            "BLUETOOTH_NOT_CONNECT" -> {
                showToast(getString(R.string.device_state_not_conn))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The image view is looked up with view?. first, so the avatar code runs only when the
        // fragment has a view and its layout contains sport_user_image.
        if (view?.findViewById<CircleImageView>(ViewIds.sport_user_image) != null) {
            // Moves the avatar above its sibling views in the parent's drawing order.
            requireView().findViewById<CircleImageView>(ViewIds.sport_user_image).bringToFront()
            val head = DeviceManager.instance.userInfo.iconPath
            val name = DeviceManager.instance.userInfo.name
            // The avatar and the name are updated only when values exist. A null leaves whatever
            // was shown before.
            if (head != null) {
                Glide.with(this)
                        .load(head)
                        .into(requireView().findViewById<ImageView>(ViewIds.sport_user_image))
            }
            if (name != null) {
                requireView().findViewById<ThemeTextView>(ViewIds.tv_user_name).text = name
            }

        }
        // Reloads the presenter data on every resume, whether or not the avatar block ran.
        presenter?.reloadData()
    }

    /**
     * 根据蓝牙是否连接更新UI
     *
     * @param connected 是否连接
     */
    fun updateConnectState(connected: Boolean) {
        // Chooses the state text and icon from two inputs: the stored bind flag and the connected
        // argument.
        AppLogger.log("setConnectState  $connected")
        val bindState = DeviceManager.instance.deviceInfo.isBind

        // A bound device always gets the success text. Only the icon depends on the connected
        // argument.
        if (bindState) {
            run {
                view?.findViewById<TextView>(ViewIds.tv_install_device_state)?.text = AppApplciation.appContext.resources.getString(R.string.device_state_success)
                // When connected, today_connect is set first. Unless the "IS_NIGHT" preference is
                // true, it is then replaced by today_connect_end, so only night mode keeps
                // today_connect.
                if (connected) {
                    view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_connect)
                    val isNight = PreferenceStore.getBoolean("IS_NIGHT", false)
                    if (!isNight) {
                        val drawable2 = ContextCompat.getDrawable(AppApplciation.appContext, R.mipmap.today_connect_end)!!
                        view?.findViewById<ImageView>(ViewIds.iv_conn)?.apply {
                            setImageDrawable(drawable2)
                        }
                    }
                    // The return ends the method right after the connected icon is chosen. The
                    // disconnected branch below is not reached in that case.
                    return
                } else {
                    run { view?.findViewById<ImageView>(ViewIds.iv_conn)?.setImageResource(R.mipmap.today_connect_end_no) }
                }
            }
        } else {
            // An unbound device shows the not-connected text and icon, whatever the connected
            // argument says.
            view?.findViewById<TextView>(ViewIds.tv_install_device_state)?.text = AppApplciation.appContext.resources.getString(R.string.device_state_not_conn)
            view?.findViewById<ImageView>(ViewIds.iv_conn)
                    ?.setImageResource(R.mipmap.today_connect_end_no)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here matches the registration in initViews, so no bus events reach a
        // fragment that has lost its view.
        unregisterEventBus(this)
        presenter?.detach()
    }

}
