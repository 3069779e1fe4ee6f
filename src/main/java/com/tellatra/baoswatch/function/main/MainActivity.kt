/*
 * Hosts the app's main screen: a view pager of tab fragments switched from a bottom navigation
 * bar, plus the dialogs and device checks that run while the app is open. initViews chooses the
 * page set and menu by package name, configures Firebase Remote Config, starts the app-status
 * check and binds BluetoothLeService. initData then asks for Bluetooth, battery-optimisation
 * exemption, notification access and permissions. EventBus events handled in onGetEvent drive the
 * firmware, contacts, out-of-range and temperature dialogs. gattReceiver, registered only between
 * onResume and onPause, turns GATT broadcasts into menu state, an RSSI polling thread and the
 * out-of-range event, while isForeground and isPaused decide which dialogs may appear.
 */
package com.tellatra.baoswatch.function.main

import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.bluetooth.BluetoothGattCharacteristic
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.SimpleExpandableListAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter

import app.ViewIds
import app.watch.core.config.AppConfig
import app.config.PermissionList
import app.watch.core.event.BusEvent
import app.main.alarm.TempAlarmHelper
import app.main.gatt.GattNameResolver
import app.main.listeners.BluetoothDialogListener
import app.main.listeners.BottomNavListener
import app.main.listeners.CheckBoxToggleListener
import app.main.listeners.ConfirmDialogListener
import app.main.listeners.FetchActivateListener
import app.main.listeners.FirmwareUpdateDialogListener
import app.main.listeners.HomePermissionErrorHandler
import app.main.listeners.PermissionRequestResultConsumer
import app.main.listeners.PrivacyDialogListener
import app.main.listeners.RssiPollingThread
import app.main.listeners.RunningSettingDialogListener
import app.sync.SyncProgressCallback
import app.sync.SyncProgressNotifier
import app.util.AppInfoHolder
import app.util.AppLogger
import app.util.PreferenceStore
import app.core.watch.util.ResourceUtils
import app.util.fetchAppStatus
import app.watch.bridge.ConnectionManager
import app.watch.bridge.CrpWatchSender
import app.watch.bridge.DeviceManager
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.FirmVersionBean
import com.tellatra.baoswatch.function.bluetoothlegatt.BluetoothLeService
import com.tellatra.baoswatch.function.main.clockface.ClockFaceFragment
import com.tellatra.baoswatch.function.main.install.InstallFragment
import com.tellatra.baoswatch.function.main.installPig.InstallPigFragment
import com.tellatra.baoswatch.function.main.mine.MineFragment
import com.tellatra.baoswatch.function.main.remind.RemindFragment
import com.tellatra.baoswatch.function.main.settings.SettingsFragment
import com.tellatra.baoswatch.function.main.sport.SportFragment
import com.tellatra.baoswatch.function.main.startSport.StartSportFragment
import com.tellatra.baoswatch.function.main.tempMainPig.TempMainPigFragment
import com.tellatra.baoswatch.function.main.tempPig.TempPigmentFragment
import com.tellatra.baoswatch.function.main.today.TodayFragment
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment
import com.tellatra.baoswatch.view.CommonDialog
import com.tellatra.baoswatch.view.NoScrollViewPager
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.tellatra.pigLollipop.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.tbruyelle.rxpermissions2.RxPermissions

import helper.CommonDialogFactory

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {

    /**
     * Pages backing ViewPagerAdapter, in tab order. initViews fills it, and onResume reads and may
     * replace index 0 without a size check, so it relies on initViews having filled the list
     * first.
     */
    var fragmentList: MutableList<Fragment> = ArrayList()
    /**
     * Time of the last back key release that showed the quit toast; a second release within 2000
     * ms of it goes to the home screen instead.
     */
    private var lastBackPressTime: Long = 0
    /**
     * Separate debounce stamps for each alarm direction: an alarm arriving within 2000 ms of the
     * last accepted alarm of the same kind is dropped.
     */
    private var lastHighTempAlarmTime: Long = 0
    private var lastLowTempAlarmTime: Long = 0
    /**
     * True between onStart and onStop; the firmware dialog and the contacts tip are only created
     * while it is set.
     */
    private var isForeground: Boolean = false
    /**
     * Each page is created once per activity and reused. onResume compares these instances by
     * identity when it decides whether page 0 must be swapped.
     */
    private val todayFragment: TodayFragment = TodayFragment()
    private val homeFragment: HomeFragment = HomeFragment()
    @JvmField val startSportFragment: StartSportFragment = StartSportFragment()
    @JvmField val sportFragment: SportFragment = SportFragment()
    @JvmField val clockFaceFragment: ClockFaceFragment = ClockFaceFragment()
    private val remindFragment: RemindFragment = RemindFragment()
    @JvmField val installFragment: InstallFragment = InstallFragment()
    @JvmField val mineFragment: MineFragment = MineFragment()
    @JvmField val installPigFragment: InstallPigFragment = InstallPigFragment()
    @JvmField val tempMainPigFragment: TempMainPigFragment = TempMainPigFragment()
    @JvmField val tempPigmentFragment: TempPigmentFragment = TempPigmentFragment()
    private val settingsFragment: SettingsFragment = SettingsFragment()
    /**
     * Registered with SyncProgressNotifier in onResume and cleared in onPause; it only logs what
     * it receives.
     */
    private val synchProgressListener = SynchProgressListener()
    /**
     * Set in onResume. locationProvider stays empty unless the enabled providers include the
     * network provider, and an empty value skips the last-known-location lookup.
     */
    private var locationManager: LocationManager? = null
    private var locationProvider: String = ""

    /**
     * Set when a high or low temperature dialog is shown and cleared only by that dialog's OK
     * handler. While a flag is set, further alarms of that kind are ignored even after the 2000 ms
     * debounce has passed.
     */
    private var isHighTempAlarmShowing = false
    private var isLowTempAlarmShowing = false

    /**
     * 获取指定 Fragment 的下标
     */
    fun getFragmentIndex(simpleName: String): Int {
        // Walks the whole list and keeps the index of the last fragment whose class simple name
        // equals simpleName. With no match the result is 0, the same as a match on the first page.
        // Example: for [HomeFragment, StartSportFragment, SportFragment, InstallFragment,
        // MineFragment] and "SportFragment" it returns 2.
        var index = 0
        for (fragment in fragmentList) {
            AppLogger.info("fragmentList ${fragment.javaClass.simpleName} ")
            if (fragment.javaClass.simpleName == simpleName) index = fragmentList.indexOf(fragment)
        }
        return index
    }

    // 美化弹框中的按钮
    @SuppressLint("Range")
    private fun styleDialogButtons(dialog: Dialog) {
        // Each lookup returns null when the dialog's layout lacks that id, so the colour calls
        // below use safe calls and do nothing in that case.
        val content = dialog.findViewById<EditText>(R.id.et_text)
        // The title and positive views come from a second lookup inside the first result, under
        // ViewIds ids, typed as ThemeTextView.
        val title: ThemeTextView? = dialog.findViewById<TextView>(R.id.title)?.findViewById<ThemeTextView>(ViewIds.title)
        val negtive = dialog.findViewById<TextView>(R.id.negtive)
        val positive = dialog.findViewById<TextView>(R.id.positive)?.findViewById<ThemeTextView>(ViewIds.positive)
        val message = dialog.findViewById<TextView>(com.crrepa.ble.R.id.message)
        // Only the title and the positive button are recoloured, both to the red heart colour
        // resolved through the application context.
        title?.setTextClor(ContextCompat.getColor(AppApplciation.appContext, R.color.red_heart_color))
        positive?.setTextColor(ContextCompat.getColor(AppApplciation.appContext, R.color.red_heart_color))
    }

    /**
     * Kept so that a repeated new-firmware event does not stack a second dialog while this one is
     * still showing.
     */
    @JvmField var firmwareDialog: CommonDialog? = null

    /**
     * Set once the contacts Bluetooth tip is shown. onResume skips the call-Bluetooth state query
     * while it is true, and nothing in this class clears it.
     */
    @JvmField var isContactsTipShown = false

    /**
     * Shows the tip at most once. Both preference flags flip before any dialog appears, so every
     * later call, including the one in each onResume, finds contact_shown_complete_tip true and
     * returns. It needs the allow flag, set by the contacts_device_support event, and a foreground
     * activity; if the activity is in the background the allow flag stays set and a later onResume
     * can show the tip.
     */
    fun showContactsTip() {
        AppLogger.info("showConnectsTip: isAllowShowContactsTip, " + PreferenceStore.getBoolean("contact_allow_show_tip", false))
        AppLogger.info("showConnectsTip: isShowCompleteContactsTip, " + PreferenceStore.getBoolean("contact_shown_complete_tip", false))
        AppLogger.info("showConnectsTip: isForeground, $isForeground")
        if (PreferenceStore.getBoolean("contact_allow_show_tip", false) && !PreferenceStore.getBoolean("contact_shown_complete_tip", false) && isForeground) {
            PreferenceStore.putBoolean("contact_allow_show_tip", false)
            PreferenceStore.putBoolean("contact_shown_complete_tip", true)

            // For this device type the sync tip replaces the Bluetooth tip and isContactsTipShown
            // stays false, so the onResume call-state query can still run.
            val isOplayerSyncContacts = DeviceManager.instance.deviceInfo.deviceType == "DEVICE_OPLAYER"
            if (isOplayerSyncContacts) {
                showContactsSyncTip()
                return
            }

            // With nothing stored the name defaults to "xx". Only a stored empty string leaves the
            // tip's placeholder unformatted.
            val callBtName = PreferenceStore.getString("contact_call_bt_name", "xx")
            var tip = AppApplciation.appContext.resources.getString(R.string.contacts_support_connect_tip)
            if (callBtName.isNotEmpty()) {
                tip = String.format(tip, callBtName)
            }
            val message = tip + " \n" + AppApplciation.appContext.resources.getString(R.string.contacts_support_connect_tip_fundo)
            // The holder lets BluetoothDialogListener receive the dialog reference together with
            // this activity.
            val dialog1 = Ref.ObjectRef<CommonDialog>()
            dialog1.element = CommonDialogFactory.create(this, this, AppApplciation.appContext.resources.getString(R.string.reminder), message).setPositiveText(AppApplciation.appContext.resources.getString(R.string.start))
            dialog1.element.setOnClickBottomListener(BluetoothDialogListener(dialog1, this))
            dialog1.element.show()
            isContactsTipShown = true
        }
    }

    /**
     * A plain notice: ContactsSyncDialogListener only dismisses the dialog, whichever button is
     * pressed.
     */
    fun showContactsSyncTip() {
        val dialog = CommonDialogFactory.create(this, this, AppApplciation.appContext.resources.getString(R.string.reminder), AppApplciation.appContext.resources.getString(R.string.contacts_support_syn_tip)).setPositiveText(AppApplciation.appContext.resources.getString(R.string.start))
        dialog.setOnClickBottomListener(ContactsSyncDialogListener(dialog))
        dialog.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        // Startup checks run in this order: Bluetooth, battery-optimisation exemption,
        // notification access, then permissions. Each dialog is shown at once, so several can be
        // open together.
        requestBluetoothEnable()

        // 请求加入省电模式的白名单
        if (!isIgnoringBatteryOptimizations2()) {
            // Single-button dialog; ConfirmDialogListener gets the holder and this activity.
            val dialog = Ref.ObjectRef<CommonDialog>()
            dialog.element = CommonDialogFactory.create(this, this, AppApplciation.appContext.resources.getString(R.string.stability_battery_title), AppApplciation.appContext.resources.getString(R.string.stability_battery_message)).setSingle(true)
            dialog.element.setOnClickBottomListener(ConfirmDialogListener(dialog, this))
            dialog.element.show()
        }
        // The secure setting holds the enabled notification listener components as one string. A
        // null value, or one that does not contain AppConfig.notificationListenerName, counts as
        // missing access.
        val enabledListeners = Settings.Secure.getString(contentResolver,
                "enabled_notification_listeners")
        val checkNotification = (enabledListeners == null || !enabledListeners.contains(AppConfig.notificationListenerName))
        // The log prints the negated flag, so it reads true when access is already granted.
        AppLogger.info("checkNotification " + !checkNotification + "  " + isPaused + " ")
        // Skipped while paused or finishing, so the dialog never opens over a screen that is going
        // away.
        if (checkNotification && !isPaused && !isFinishing) {
            showNotificationDialog()
        }
        if ("com.tellatra.pigLollipop" == AppInfoHolder.instance.getPackageName(AppApplciation.appContext)) {
            val permissions = PermissionList.permissions.toMutableList()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                permissions.add("android.permission.FOREGROUND_SERVICE")
            }
        } else {
            // toMutableList copies the shared list, so PermissionList.permissions itself is not
            // changed. Background location is added on Q and later, foreground service on P and
            // later and answering calls on O and later. The whole set is requested only while a
            // watch is connected; with no connection nothing is asked here.
            val permissions = PermissionList.permissions.toMutableList()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                permissions.add("android.permission.FOREGROUND_SERVICE")
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                permissions.add(Manifest.permission.ANSWER_PHONE_CALLS)
            }
            if (ConnectionManager.instance.isConnected()) {
                requestAppPermissions(permissions.toTypedArray())
            }

        }

    }

    /**
     * 初始化View控件
     */
    @Suppress("MoveVariableDeclarationIntoWhen")
    override fun initViews() {
        // 配置 Firebase RemoteConfig
        val firebaseRmtConfig = AppApplciation.remoteConfig
        // This read comes before the defaults and the fetch below are applied, so it sees the
        // config that is already active; an empty string means no value.
        val remoteConfigRequestTime = firebaseRmtConfig.getString("remote_config_request_time")
        // 未配置时默认 12 小时
        val cacheExpiration: Long = if (remoteConfigRequestTime.isEmpty()) 43200L else remoteConfigRequestTime.toLong() * 60 * 60
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(cacheExpiration)
            .build()
        // Settings and defaults are applied asynchronously, and the fetch below starts without
        // waiting for either.
        firebaseRmtConfig.setConfigSettingsAsync(configSettings)
        firebaseRmtConfig.setDefaultsAsync(R.xml.remote_config_default)
        firebaseRmtConfig.fetchAndActivate().addOnCompleteListener(FetchActivateListener(this))

        // True only on the first run, because IS_FIRST is written false right after it is read.
        // onActivityResult uses it to follow the battery request with the stability settings
        // dialog.
        isFirstLaunch = PreferenceStore.getBoolean("IS_FIRST", true)
        PreferenceStore.putBoolean("IS_FIRST", false)
        // Subscribes onGetEvent; the matching unregisterEventBus call is in onDestroy.
        registerEventBus(this)

        // pigLollipop 包使用单独的页面
        if ("com.tellatra.pigLollipop" == AppInfoHolder.instance.getPackageName(ResourceUtils.getContext())) {
            // Clearing first keeps the list from growing if initViews runs again on the same
            // instance.
            if (fragmentList.isNotEmpty()) {
                fragmentList.clear()
            }
            fragmentList.add(tempMainPigFragment)
            fragmentList.add(tempPigmentFragment)
            fragmentList.add(installPigFragment)
            inflateBottomMenu(R.menu.menu_main_oplayer_pig)
            // The adapter is set only after the list is filled, so getCount returns the final page
            // count.
            findViewById<NoScrollViewPager>(ViewIds.nsv_main).adapter = ViewPagerAdapter(supportFragmentManager)
            // A limit equal to the page count keeps every page alive once it has been created.
            findViewById<NoScrollViewPager>(ViewIds.nsv_main).offscreenPageLimit = fragmentList.size
        } else {
            if (fragmentList.isNotEmpty()) {
                fragmentList.clear()
            }
            // Default set of five pages. Page 0 starts as homeFragment, and onResume may swap it
            // for todayFragment.
            fragmentList.add(homeFragment)
            fragmentList.add(startSportFragment)
            fragmentList.add(sportFragment)
            fragmentList.add(installFragment)
            fragmentList.add(mineFragment)
            inflateBottomMenu(R.menu.menu_main_oplayer)
            findViewById<NoScrollViewPager>(ViewIds.nsv_main).adapter = ViewPagerAdapter(supportFragmentManager)
            findViewById<NoScrollViewPager>(ViewIds.nsv_main).offscreenPageLimit = fragmentList.size
        }
        findViewById<BottomNavigationView>(ViewIds.bnv_main).setOnNavigationItemSelectedListener(BottomNavListener(this))
        //获取参数
        firebaseRmtConfig.fetchAndActivate()
        val app = AppInfoHolder.instance
        val rFbrcDef: String = firebaseRmtConfig.getString("fbrc_def")
        // Equivalent to rFbrcDef != "0": an empty value or anything other than "0" takes the
        // server path, and only exactly "0" uses the local fbrc_status.
        val defaultServerSwitch = !rFbrcDef.isNotEmpty() || rFbrcDef != "0"

        if (defaultServerSwitch) {
            // 从服务器获取参数并判断
            AppLogger.info("未获取到服务器数据 ")
            // The status URL is the remote appstatus_url value followed directly by this app's
            // package name and ".xml", with no separator added.
            val rFbrcUrl: String = firebaseRmtConfig.getString("appstatus_url") + app.getPackageName(AppApplciation.appContext) + ".xml"
            // Launched in GlobalScope on its default dispatcher; the activity does not wait for
            // the result.
            GlobalScope.launch { fetchAppStatus(rFbrcUrl) }
        } else {
            //用firebase 本地参数判断
            val status = firebaseRmtConfig.getString("fbrc_status")
            // Only a local status of exactly "0" calls resetStatus; any other value, including
            // empty, just logs.
            if (status == "0") {
                AppLogger.info("firebase fbrc_status ==0")
                app.resetStatus()
            } else {
                AppLogger.info("firebase fbrc_status !=0")
            }
        }

        // The privacy dialog appears while the stored policy version is below the threshold. The
        // default is 0f, so a user with nothing stored always sees it, and PrivacyDialogListener
        // receives the same threshold.
        if (PreferenceStore.getFloat("PP_VERSION", 0f) < 20112016f) {
            val dialog = CommonDialog(this, false, true, false).setTitle(ResourceUtils.getString(R.string.settings_privacy_policy))
                    .setMessage(ResourceUtils.getString(R.string.pp_update)).setNegtiveText(ResourceUtils.getString(R.string.details))
                    .setPositiveText(ResourceUtils.getString(R.string.ok))
            dialog.setCheckBoxText(ResourceUtils.getString(R.string.welcome_privacy_policy_agree))
            // Shared by CheckBoxToggleListener and PrivacyDialogListener, so the OK handler sees
            // the checkbox's current state.
            val checked = Ref.BooleanRef()
            dialog.setOnonCheckBoxListener(CheckBoxToggleListener(checked, dialog))
            dialog.setOnClickBottomListener(PrivacyDialogListener(this, checked, 20_112_016f, dialog))
            dialog.show()
            // 确认按钮初始为灰色
            dialog.setPositiveTextColor(ResourceUtils.getColor(R.color.gray_date_text_color))
        }

        // deviceAddress is filled only when a watch is already connected; otherwise it stays null,
        // and the service connect calls receive null.
        if (ConnectionManager.instance.isConnected()) {
            val device = ConnectionManager.instance.deviceInfo
            deviceAddress = device?.bleAddress
        }
        // BIND_AUTO_CREATE creates the service if needed. mServiceConnection then initialises it
        // and connects to deviceAddress, so deviceAddress has to be set before this bind.
        Intent(this, BluetoothLeService::class.java).let { service ->
            bindService(service, mServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1 carries an authorisation result. Only RESULT_OK counts as granted; the
        // outcome is stored under GOOGLE_FIT_IS_OPEN and posted as a success or failure BusEvent.
        if (requestCode == 1) {
            AppLogger.info("google fit requestCode $requestCode  resultCode $resultCode")
            val isOpen = resultCode == RESULT_OK
            PreferenceStore.putBoolean("GOOGLE_FIT_IS_OPEN", isOpen)
            val eventBus = EventBus.getDefault()
            if (isOpen) {
                eventBus.post(BusEvent("GOOGLEFIT_AUTHORIZE_SUCCESS"))
                AppLogger.info("google fit open success ")
            } else {
                eventBus.post(BusEvent("GOOGLEFIT_AUTHORIZE_FAILED"))
                showToast(getString(R.string.google_fit_failed))
            }
        } else if (requestCode == batteryRequestCode) {
            AppLogger.info(if (resultCode == RESULT_OK) "开启省电模式成功" else "请用户开启忽略电池优化~")
            if (isFirstLaunch) {
                val dialog = Ref.ObjectRef<CommonDialog>()
                dialog.element = CommonDialogFactory.create(this, this, AppApplciation.appContext.resources.getString(R.string.settings_stability), AppApplciation.appContext.resources.getString(R.string.stability_settings_message))
                dialog.element.setOnClickBottomListener(RunningSettingDialogListener(dialog, this))
                dialog.element.show()
            }
        }
    }

    /**
     * 初始化事件监听
     */
    override fun initListeners() {

    }

    override fun onClick(v: View) {}

    /**
     * Runs on the main thread for every BusEvent posted to the default EventBus while the activity
     * is registered. It dispatches on the type string, and unknown types have no effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("ServiceCast")
    fun onGetEvent(busEvent: BusEvent) {
        when (busEvent.type) {
            "FIRMWARE_NEW_VERSION_AVAILABLE" -> {
                //固件信息有更新
                val bean = busEvent.data as FirmVersionBean
                // The cast above throws ClassCastException if the data is not a FirmVersionBean. A
                // dialog is created only when none is showing, which covers a null firmwareDialog,
                // the activity is not finishing and it is in the foreground. An event that arrives
                // in the background is dropped, not queued.
                if (firmwareDialog?.isShowing != true && !isFinishing) {
                    if (isForeground) {
                        firmwareDialog = CommonDialogFactory.create(this, this, getString(R.string.settings_firmware), getString(R.string.firmware_find_new_version)).setPositiveText(getString(R.string.start))
                        firmwareDialog?.setOnClickBottomListener(FirmwareUpdateDialogListener(this, bean))
                        firmwareDialog?.show()
                    }

                }
            }

            "BLUETOOTH_MESSAGE" -> {
                // A null payload ends handling, and a payload that is not a String makes the cast
                // throw. Only CONNECTION_FAILED_RESET reacts, with a single-button dialog that
                // just closes.
                val payload = busEvent.data ?: return
                val msg = payload as String
                AppLogger.info("首页 $msg")
                when (msg) {
                    //绑定失败、请解除APP和设备的绑定关系、屏弊设置后重新删除，重新打开APP
                    "CONNECTION_FAILED_RESET" -> {
                        val dialog = CommonDialogFactory.create(this, this, getString(R.string.shield_warning), getString(R.string.rebind_error)).setSingle(true)
                        dialog.setOnClickBottomListener(ResetFailedDialogListener(dialog))
                        dialog.show()
                    }
                    else -> {
                    }
                }
            }
            "contacts_device_support" -> {
                //设备连接
                PreferenceStore.putBoolean("contact_allow_show_tip", true)
                // The allow flag is set before the call, so the tip shows now if the activity is
                // in the foreground, or on a later onResume.
                showContactsTip()
            }
            "contacts_device_range_reminder" -> {
                //差点距离提醒
                val isVibrator: Boolean = PreferenceStore.getBoolean("temp_open_lost", true)
                if ("com.tellatra.pigLollipop" == AppInfoHolder.instance.getPackageName(AppApplciation.appContext)) {
                }
                // temp_open_lost defaults to true; when it is off the event ends here with neither
                // vibration nor dialog. This alarm has no time debounce, but gattReceiver posts
                // the event only when the RSSI first falls below -90.
                if (isVibrator) {
                    TempAlarmHelper.getInstance(AppApplciation.appContext)?.start()
                } else {
                    return
                }
                // 弹窗
                val dialog = CommonDialogFactory.create(this, this, getString(R.string.lost_remind), getString(R.string.watch_out_range)).setSingle(true).setPositiveText("确定")
                // Recolours the title and OK text before the dialog is shown.
                styleDialogButtons(dialog)
                dialog.setPositiveTextColor(R.color.red_heart_color)
                // DismissDialogListener closes the dialog on either button.
                dialog.setOnClickBottomListener(DismissDialogListener(dialog))
                dialog.show()
            }
            "temperature_alarm" -> {
                // The watch's current temperature against the limits (the high one is stored as "low_temperature").
                val temp = busEvent.data as Double
                if (temp > PreferenceStore.getString("low_temperature", "38.5").toDouble()) EventBus.getDefault().post(BusEvent("high_temperature_alarm"))
                else if (temp < PreferenceStore.getString("higt_temperature", "34.0").toDouble()) EventBus.getDefault().post(BusEvent("low_temperature_alarm"))
            }
            "high_temperature_alarm" -> {
                // 处理连续报警
                if (isHighTempAlarmShowing) return
                // The first alarm always passes because the stamp starts at 0. After that, one
                // within 2000 ms of the last accepted alarm is dropped: accepted at 10000 ms,
                // another at 11500 ms is ignored, and one at 12100 ms is shown.
                val now = System.currentTimeMillis()
                if (now - lastHighTempAlarmTime > 2000) {
                    lastHighTempAlarmTime = now
                } else {
                    return
                }
                // 震动
                TempAlarmHelper.getInstance(AppApplciation.appContext)?.start()
                // Only the OK handler below clears this flag.
                isHighTempAlarmShowing = true
                var unit = AppApplciation.appContext.resources.getString(R.string.temp_unit)
                // A stored unit of 1 picks the Fahrenheit unit string; any other value keeps the
                // default unit.
                if (PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1) {
                    unit = AppApplciation.appContext.resources.getString(R.string.temp_fahrenheit_unit)
                }
                // Every "%s" in the message is replaced with the stored high limit followed by the
                // unit, e.g. "38.5" and then the unit string.
                val str = getString(R.string.your_current_temperature_hight).replace("%s", PreferenceStore.getString("low_temperature", "38.5") + unit, false)
                val dialog = CommonDialogFactory.create(this, this, getString(R.string.high_temperature_remind), str).setSingle(true).setPositiveText("确定")
                styleDialogButtons(dialog)
                dialog.setPositiveTextColor(R.color.red_heart_color)
                // Inline listener here, while the low alarm uses TempAlarmDialogListener; both
                // clear their flag on OK only.
                dialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
                    override fun onOkClick() {
                        isHighTempAlarmShowing = false
                        dialog.dismiss()
                    }

                    override fun onCancelClick() {
                        dialog.dismiss()
                    }

                })
                dialog.show()
            }
            "low_temperature_alarm" -> {
                // 处理连续报警
                if (isLowTempAlarmShowing) return
                // Same 2000 ms debounce as the high alarm, with its own stamp.
                val now = System.currentTimeMillis()
                if (now - lastLowTempAlarmTime > 2000) {
                    lastLowTempAlarmTime = now
                } else {
                    return
                }
                // 震动
                TempAlarmHelper.getInstance(AppApplciation.appContext)?.start()
                isLowTempAlarmShowing = true
                var unit = AppApplciation.appContext.resources.getString(R.string.temp_unit)
                if (PreferenceStore.getInt("CURR_UNIT_TEMP", 0) == 1) {
                    unit = AppApplciation.appContext.resources.getString(R.string.temp_fahrenheit_unit)
                }
                // The low limit is read from higt_temperature, with "34.0" as the default.
                val str = getString(R.string.your_current_temperature_below).replace("%s", PreferenceStore.getString("higt_temperature", "34.0") + unit, false)
                val dialog = CommonDialogFactory.create(this, this, getString(R.string.low_temperature_remind), str).setSingle(true).setPositiveText("确定")
                styleDialogButtons(dialog)
                dialog.setPositiveTextColor(R.color.red_heart_color)
                // TempAlarmDialogListener receives this activity so that its OK handler can clear
                // isLowTempAlarmShowing.
                dialog.setOnClickBottomListener(TempAlarmDialogListener(dialog, this))
                dialog.show()
            }
            "temp_back" -> {
                // Unbinds the Bluetooth service and drops the reference. Clearing isServiceBound
                // keeps onDestroy from unbinding again, which would throw
                // IllegalArgumentException.
                unbindService(mServiceConnection)
                isServiceBound = false
                mBluetoothLeService = null
                return
            }
        }
    }

    /**
     * Back is handled on key release and always consumed. The first press shows the quit toast; a
     * second within 2000 ms opens the home screen rather than finishing, so the activity stays
     * alive. Releases 1500 ms apart leave the app, while releases 2500 ms apart show the toast
     * twice. Other keys go to the superclass.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {

            KeyEvent.KEYCODE_BACK -> {
                val current = System.currentTimeMillis()
                if (current - lastBackPressTime > 2000) {
                    showToastResource(R.string.quit_app)
                    lastBackPressTime = current
                } else {
                    val homeIntent = Intent(Intent.ACTION_MAIN)
                    homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    homeIntent.addCategory(Intent.CATEGORY_HOME)
                    startActivity(homeIntent)
                }
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onStart() {
        super.onStart()
        isForeground = true


    }

    override fun onStop() {
        super.onStop()
        isForeground = false

    }

    override fun onDestroy() {
        super.onDestroy()
        // isServiceBound starts true and only temp_back clears it, so this unbind assumes the bind
        // in initViews ran.
        if (isServiceBound) unbindService(mServiceConnection)
        mBluetoothLeService = null
        unregisterEventBus(this)

    }

    /**
     * 保存当前位置到用户信息
     */
    fun onLocationChanged(location: Location?) {
        // Not a LocationListener callback: onResume calls it with the last known fix. A null
        // location changes nothing; otherwise the coordinates are written into the user info and
        // saved with false as the second argument.
        if (location != null) {
            AppLogger.info("监视地理位置变化  $location")
            val latitude = location.latitude
            val longitude = location.longitude
            val info = DeviceManager.instance.userInfo
            info.latitude = latitude
            info.longitude = longitude
            DeviceManager.instance.saveUserInfo(info, false)
        }
    }

    /**
     * Reads fragmentList live, so changes appear after notifyDataSetChanged. POSITION_NONE makes
     * the pager drop and re-add every page on each notify. Ids come from the fragment's hash code,
     * so a different fragment swapped into the same position gets a new id and is added instead of
     * the old page being reused.
     */
    inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return fragmentList.size
        }

        override fun getItemId(position: Int): Long {
            return fragmentList[position].hashCode().toLong()
        }

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getItemPosition(any: Any): Int {
            return PagerAdapter.POSITION_NONE
        }

    }

    /**
     * requestEach asks for the permissions in turn and emits one result per permission.
     * PermissionRequestResultConsumer gets the full array, and any error goes to
     * HomePermissionErrorHandler.instance.
     */
    override fun requestAppPermissions(permissions: Array<String>) {
        // 依次获取权限
        val rxPermissions = RxPermissions(this)
        rxPermissions.requestEach(*permissions)
                .subscribe(PermissionRequestResultConsumer(permissions), HomePermissionErrorHandler.instance)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Exactly one of connect and disconnect is visible, chosen by isGattConnected.
        // gattReceiver calls invalidateOptionsMenu on every GATT connect and disconnect, so this
        // method runs again.
        menuInflater.inflate(R.menu.gatt_services, menu)
        if (isGattConnected) {
            menu.findItem(R.id.menu_connect).isVisible = false
            menu.findItem(R.id.menu_disconnect).isVisible = true
        } else {
            menu.findItem(R.id.menu_connect).isVisible = true
            menu.findItem(R.id.menu_disconnect).isVisible = false
        }
        return true
    }

    private fun inflateBottomMenu( menuview:Int) {
        // Clearing before inflating replaces the menu instead of adding to it. If the layout has
        // no bottom bar, nothing happens.
        if ( findViewById<BottomNavigationView>(ViewIds.bnv_main)!= null){
            findViewById<BottomNavigationView>(ViewIds.bnv_main).menu.clear()
            findViewById<BottomNavigationView>(ViewIds.bnv_main).inflateMenu(menuview)

        }
    }





    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_connect -> {
                // Both actions need mBluetoothLeService to have been set by onServiceConnected.
                mBluetoothLeService!!.connect(deviceAddress)
                return true
            }
            R.id.menu_disconnect -> {
                mBluetoothLeService!!.disconnect()
                return true
            }
            android.R.id.home -> {
                    onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private var isFirstLaunch = false
    private var deviceAddress: String? = null
    /**
     * Set in onServiceConnected and cleared on service disconnect, on temp_back and in onDestroy.
     */
    var mBluetoothLeService: BluetoothLeService? = null
    private var isServiceBound = true
    /**
     * Follows the last GATT connect or disconnect broadcast and picks the visible options menu
     * item.
     */
    private var isGattConnected = false
    /**
     * 连接后启动的 RSSI 轮询线程
     */
    private var rssiPollingThread: Thread? = null
    /**
     * 轮询线程的运行标志
     */
    @JvmField var isGattActive = true

    /**
     * onServiceConnected takes the service from the local binder, initialises it and connects to
     * deviceAddress. If initialize returns false, the activity is finished.
     */
    private val mServiceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            Log.e(TAG, "Unable to initialize Bluetooth")
            mBluetoothLeService = (service as BluetoothLeService.LocalBinder).service
            if (!mBluetoothLeService!!.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth")
                finish()
            }
            // Connects to the saved device address.
            mBluetoothLeService!!.connect(deviceAddress)
        }

        // Called when the service's process is lost, not on unbindService.
        override fun onServiceDisconnected(componentName: ComponentName) {
            mBluetoothLeService = null
        }
    }

    /**
     * Clears isPaused; onResume does not clear it.
     */
    override fun onRestart() {
        super.onRestart()
        isPaused = false
    }

    /**
     * Rebuilt on each services-discovered broadcast: one inner list per service, in discovery
     * order, holding that service's characteristics.
     */
    private var gattCharacteristics = arrayListOf<ArrayList<BluetoothGattCharacteristic>>()
    /**
     * Keys shared by the row maps built in gattReceiver and the from-arrays given to the
     * expandable list adapter.
     */
    private val listNameKey = "NAME"
    private val listUuidKey = "UUID"

    override fun onResume() {
        super.onResume()
        // The baoswatch first page follows the home layout: TODAY_TYPE 0 is the rows list.
        val home = if (PreferenceStore.getInt("TODAY_TYPE", 3) == 0) todayFragment else homeFragment
        // Index 0 is swapped only when it is neither the chosen page nor tempMainPigFragment, so
        // the three-page set keeps its first page. With TODAY_TYPE 0, todayFragment replaces
        // homeFragment and the adapter is notified; its POSITION_NONE then rebuilds the pages. The
        // default 3 keeps homeFragment.
        if (fragmentList[0] !== home && fragmentList[0] !== tempMainPigFragment) {
            fragmentList[0] = home
            findViewById<NoScrollViewPager>(ViewIds.nsv_main).adapter?.notifyDataSetChanged()
        }

        //注册通知回调
        SyncProgressNotifier.instance.setSyncProgressListener(synchProgressListener)
        locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // 获取所有可用的位置提供器
        val providerList = locationManager!!.getProviders(true)
        // getProviders(true) lists only enabled providers. The network provider is the only one
        // chosen, and once set, locationProvider keeps that value on later resumes.
        if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER // 网络
        }
        if (locationProvider.isEmpty()) {
            AppLogger.debug("gps locationProvider==null")
        } else {
            // 显示当前设备的位置信息
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Fine and coarse location must both be granted. The last known fix may be null,
                // which onLocationChanged ignores.
                val location = locationManager?.getLastKnownLocation(locationProvider)
                onLocationChanged(location)
            }
        }
        // When connected, a firmware version check event is posted; otherwise a reconnect is
        // started.
        if (ConnectionManager.instance.isConnected()) {
            EventBus.getDefault().post(BusEvent("FIRMWARE_CHECK_VERSION_AUTO"))
        } else {
            ConnectionManager.instance.connect()
        }
        // Runs on every resume; its preference flags keep the tip to a single showing.
        showContactsTip()
        // The call-Bluetooth state query is sent only when connected, no contacts tip has been
        // shown and the sender is a CrpWatchSender. A stored function value of 1024 has bit 10 set
        // and sends the query; 1023 does not.
        if (ConnectionManager.instance.isConnected() && !isContactsTipShown) {
            val deviceSender = ConnectionManager.instance.watchSender
            if (deviceSender is CrpWatchSender) {
                // 第 10 位表示设备支持查询通话蓝牙状态
                val value = PreferenceStore.getInt("oplayer_device_function", 0)
                if ((value shr 10 and 0x1) != 0) {
                    deviceSender.sendBtState(CrpWatchSender.getInstance().queryBtState(2.toByte(), 0x42.toByte()))
                }
            } else {
                AppLogger.info("queryCallBTState:  不支持查询通话蓝牙状态 ")
            }
        }

        EventBus.getDefault().post(BusEvent("authorize_complete"))

        // Registered here and unregistered in onPause, so GATT broadcasts, RSSI readings and the
        // out-of-range alarm they raise are missed while paused. The two calls must stay paired,
        // because unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(gattReceiver, makeGattUpdateIntentFilter())
        if (mBluetoothLeService != null) {
            // If the service is not bound yet, the connect happens in onServiceConnected instead.
            val result = mBluetoothLeService!!.connect(deviceAddress)
            Log.d(TAG, "Connect request result=$result")
        }
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        /*取消通知回调*/
        SyncProgressNotifier.instance.progressListener = null
        unregisterReceiver(gattReceiver)
    }

    /**
     * Set in onPause and cleared only in onRestart. initData skips the notification dialog while
     * it is true.
     */
    private var isPaused: Boolean = false
    /**
     * Remembers whether the last RSSI reading was below -90 dBm, so the range alarm is posted only
     * on the move into that state.
     */
    private var isOutOfRange = false
    /**
     * Runs on the main thread and changes activity fields directly; it is registered only while
     * the activity is resumed.
     */
    private val gattReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.example.bluetooth.le.ACTION_GATT_CONNECTED" -> {
                    // Shows disconnect in the menu, sets the run flag and starts a new
                    // RssiPollingThread for this activity.
                    isGattConnected = true
                    invalidateOptionsMenu()
                    isGattActive = true
                    rssiPollingThread = RssiPollingThread(this@MainActivity)
                    rssiPollingThread?.start()
                }

                "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED" -> {
                    isGattConnected = false
                    invalidateOptionsMenu()
                    // The polling thread is stopped through the cleared run flag, not by
                    // interrupting it.
                    if (rssiPollingThread != null) {
                        isGattActive = false
                        rssiPollingThread = null
                    }
                }
                "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED" -> {
                    // Collects the supported services and characteristics.
                    val gattServices = mBluetoothLeService!!.supportedGattServices
                    // A null list ends handling and leaves the previous gattCharacteristics in
                    // place.
                    if (gattServices == null)
                        return
                    var uuid: String?
                    val unknownServiceString = resources.getString(R.string.unknown_service)
                    val unknownCharaString = resources.getString(R.string.unknown_characteristic)
                    val gattServiceData = ArrayList<HashMap<String, String>>()
                    val gattCharacteristicData = ArrayList<ArrayList<HashMap<String, String>>>()
                    // Resets the activity field. Inside the loop, a local val of the same name
                    // hides it, hence the this@MainActivity qualifier when each group is added.
                    gattCharacteristics = ArrayList()

                    // Loops through available GATT Services.
                    for (gattService in gattServices) {
                        val currentServiceData = HashMap<String, String>()
                        uuid = gattService.uuid.toString()
                        currentServiceData[listNameKey] = GattNameResolver.resolve(uuid, unknownServiceString)
                        currentServiceData[listUuidKey] = uuid
                        gattServiceData.add(currentServiceData)

                        val gattCharacteristicGroupData = ArrayList<HashMap<String, String>>()
                        val gattCharacteristics = gattService.characteristics
                        val charas = ArrayList<BluetoothGattCharacteristic>()

                        // Loops through available Characteristics.
                        for (gattCharacteristic in gattCharacteristics) {
                            charas.add(gattCharacteristic)
                            val currentCharaData = HashMap<String, String>()
                            uuid = gattCharacteristic.uuid.toString()
                            currentCharaData[listNameKey] = GattNameResolver.resolve(uuid, unknownCharaString)
                            currentCharaData[listUuidKey] = uuid
                            gattCharacteristicGroupData.add(currentCharaData)
                        }
                        // The outer index here matches the service's row in gattServiceData, and
                        // each inner index matches the characteristic's row in
                        // gattCharacteristicData.
                        this@MainActivity.gattCharacteristics.add(charas)
                        gattCharacteristicData.add(gattCharacteristicGroupData)
                    }
                    SimpleExpandableListAdapter(this@MainActivity, gattServiceData, android.R.layout.simple_expandable_list_item_2, arrayOf(listNameKey, listUuidKey), intArrayOf(android.R.id.text1, android.R.id.text2), gattCharacteristicData, android.R.layout.simple_expandable_list_item_2, arrayOf(listNameKey, listUuidKey), intArrayOf(android.R.id.text1, android.R.id.text2))
                }

                "com.example.bluetooth.le.ACTION_DATA_AVAILABLE" -> {
                    intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA")
                }

                "com.example.bluetooth.le.ACTION_READ_RSSI" -> {
                    // The reading arrives as a string and is parsed with toInt, which throws on a
                    // value that is not an integer.
                    val rssi = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA")
                    if (rssi != null){
                        AppLogger.info("输出rssi=rssi$rssi")
                        // Below -90 dBm the watch is nearly out of range: the alarm is raised once until the signal is back.
                        if ((rssi.toInt() < -90) != isOutOfRange) {
                            // Flips only when a reading crosses the threshold in either direction,
                            // and -90 itself counts as in range. Readings -85, -95, -97, -80 give
                            // false, true, true, false and post one reminder, at -95.
                            isOutOfRange = !isOutOfRange
                            if (isOutOfRange) EventBus.getDefault().post(BusEvent("contacts_device_range_reminder"))
                        }
                    }

                    Log.e(TAG, "UnableBluetooth")



                }
            }
        }
    }

    /**
     * The five actions here are the only ones gattReceiver handles; a new case there needs its
     * action added here too.
     */
    private fun makeGattUpdateIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED")
            addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED")
            addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")
            addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE")
            addAction("com.example.bluetooth.le.ACTION_READ_RSSI")
        }
    }

    /**
     * A nested class, not inner, so it holds no activity reference.
     */
    class SynchProgressListener : SyncProgressCallback {
        override fun onPositionChanged(position: Int, length: Int) {
            AppLogger.info("onChange: position = $position, length = $length")
        }
    }

    companion object {

        /**
         * This listener, DismissDialogListener and ContactsSyncDialogListener each close their
         * dialog on either button and hold no activity reference.
         */
        class ResetFailedDialogListener (private val dialog: CommonDialog): CommonDialog.OnClickBottomListener{
            override fun onOkClick() {
                dialog.dismiss()
            }
            override fun onCancelClick() {
                dialog.dismiss()
            }
        }

        class DismissDialogListener(   private val dialog: CommonDialog ): CommonDialog.OnClickBottomListener{
            override fun onOkClick() {
                dialog.dismiss()
            }

            override fun onCancelClick() {
                dialog.dismiss()
            }
        }
        class ContactsSyncDialogListener(private val dialog: CommonDialog):CommonDialog.OnClickBottomListener{
            override fun onOkClick() {
                dialog.dismiss()

            }

            override fun onCancelClick() {
                dialog.dismiss()
            }
        }
        /**
         * Holds the activity so that OK can clear isLowTempAlarmShowing, a private field that a
         * class nested in the companion can reach. Cancel only dismisses.
         */
        class TempAlarmDialogListener( private val dialog: CommonDialog, private val activity: MainActivity):CommonDialog.OnClickBottomListener{
            override fun onOkClick() {
                dialog.dismiss()
                activity.isLowTempAlarmShowing = false

            }

            override fun onCancelClick() {
                dialog.dismiss()
                AppLogger.info("输出r")
            }
        }


        /**
         * 日志标签
         */
        val TAG = MainActivity::class.java.simpleName!!

    }


}
