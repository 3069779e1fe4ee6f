/*
 * Runs as a bound and started Android service that keeps the watch connection going in the
 * foreground and routes EventBus events to it. onCreate stores the singleton, builds the
 * ReconnectTimer, initializes ConnectionManager, registers on EventBus, prepares the alarm sound
 * and listens for Bluetooth on/off. onDestroy undoes the timer, bus and receiver parts.
 * BLUETOOTH_MESSAGE events set connectState, the notification text and whether the reconnect timer
 * runs, while device events become watch commands only while connected. Firmware events compare
 * the last check time with an hour interval from remote config before fetchFirmwareInfo hands the
 * server reply to the firmware handlers on the main thread.
 */
package com.tellatra.baoswatch.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast

import androidx.annotation.RequiresApi

import app.watch.core.feature.alarm.AlarmPlayer
import app.watch.core.constants.EventCodes
import app.watch.core.constants.NotificationCodes
import app.watch.core.event.BusEvent
import app.watch.bridge.ConnectionManager
import app.watch.bridge.DeviceManager
import app.watch.core.ble.DeviceResetTask
import app.watch.core.tasks.BluetoothEnabledTask
import app.watch.core.tasks.ConnectionListener
import app.watch.core.tasks.FirmwareCompleteHandler
import app.watch.core.tasks.FirmwareErrorHandler
import app.watch.core.tasks.FirmwareResponseHandler
import app.watch.core.tasks.ReconnectTimer
import app.util.ApiClient
import app.util.AppInfoHolder
import app.util.AppLogger
import app.util.PreferenceStore
import app.watch.core.util.listener.ListenerHolder
import app.firmware.net.api.FirmwareApi

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseService
import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.bean.NotificationDate
import com.tellatra.baoswatch.function.welcome.WelcomeActivity
import com.tellatra.pigLollipop.R
import com.vicpin.krealmextensions.save

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import java.util.Date
import java.util.Timer

import kotlin.properties.Delegates

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class BleService : BaseService() {

    /**
     * Assigned in onCreate; onBind, the Bluetooth receiver, the event handler and onDestroy all
     * use it, so they depend on onCreate having run first, which Android does before onBind.
     */
    lateinit var reconnectTimer: ReconnectTimer
    private val context: Context = AppApplciation.appContext
    private val bleManager: ConnectionManager = ConnectionManager.instance
    /**
     * Holds the last code from a BLUETOOTH_MESSAGE event. Starting at CONNECTION_FAILED_RECONNECT
     * makes the first notification show the not-connected text.
     */
    private var connectState: String = "CONNECTION_FAILED_RECONNECT" //初始化蓝牙为未连接
    private var lastTimestamp = System.currentTimeMillis() / 1000
    /**
     * Read through DeviceManager on every access rather than cached, so each check sees the
     * manager's current DeviceInfo.
     */
    val deviceInfo: DeviceInfo
        get() = DeviceManager.instance.deviceInfo

    /**
     * On API 26 and above the notification is shown only if a device is bound, since started
     * defaults to false here. The reconnect timer is started on every bind.
     */
    override fun onBind(intent: Intent?): IBinder {
        if (Build.VERSION.SDK_INT >= 26) {
            AppLogger.log("onBind 开启前台通知")
            updateForegroundNotification(connectState)
        }
        reconnectTimer.start()

        return BleBinder(this)
    }

    // Started by startForegroundService, the service must call startForeground even with no watch bound.
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (Build.VERSION.SDK_INT >= 26) {
            updateForegroundNotification(connectState, true)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Gives bound clients a direct reference to this service so they can call its methods.
     */
    inner class BleBinder(bleService: BleService) : Binder() {
        val service: BleService = bleService
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only devices of type DEVICE_OPLAYER get mode 1 sent again after a configuration change;
        // other device types are left untouched.
        if (deviceInfo.deviceType == "DEVICE_OPLAYER") {
            bleManager.setDeviceMode(1)
        }
    }

    companion object {
        /** 单例对象  */
        var Instance by Delegates.notNull<BleService>()

    }

    /**
     * 蓝牙开启状态回调
     */
    private val bluetoothStateReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (BluetoothAdapter.ACTION_STATE_CHANGED == action) {
                // A missing extra yields 0, which matches neither STATE_OFF nor STATE_ON, so the
                // broadcast is ignored.
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                when (state) {
                    // With the adapter off, reconnect attempts are stopped before the sender is
                    // disconnected, so the timer does not keep retrying on a dead adapter;
                    // watchSender may be null, in which case nothing is disconnected.
                    BluetoothAdapter.STATE_OFF -> {
                        AppLogger.log(" 蓝牙关闭   ---------- 断开连接")
                        EventBus.getDefault().post(BusEvent("bluetooth_enabled_change"))
                        reconnectTimer.stop()
                        bleManager.watchSender?.disconnect()
                    }

                    BluetoothAdapter.STATE_ON -> {
                        AppLogger.log(" 打开蓝牙")
                        EventBus.getDefault().post(BusEvent("bluetooth_enabled_change"))
                        //延迟两秒执行
                        val mHandler = Handler(Looper.getMainLooper())
                        // BluetoothEnabledTask gets this service and runs 2000 ms later on the
                        // main looper, after the adapter has reported STATE_ON.
                        mHandler.postDelayed(BluetoothEnabledTask(this@BleService), 2000)
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before anything else so that code reached later can use the singleton.
        Instance = this
        AppLogger.log("onCreate --- BleService = $this")
        // The timer must exist before EventBus registration and the receiver, because both can
        // call start or stop on it.
        reconnectTimer = ReconnectTimer(this, bleManager)
        ConnectionManager.instance.initialize()

        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it is already in place.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        //初始化音乐播放
        val alarmContext = mContext
        // Double-checked locking on the AlarmPlayer class, so concurrent creators end up sharing
        // one player built with mContext.
        if (AlarmPlayer.instance == null) {
            synchronized(AlarmPlayer::class.java) {
                if (AlarmPlayer.instance == null) {
                    AlarmPlayer.instance = AlarmPlayer(alarmContext)
                }
            }
        }
        // 获取音乐文件句柄
        AlarmPlayer.instance?.let { player ->
            val assets = player.context.assets
            try {
                // On an IOException the trace is printed and fileDescriptor keeps whatever value
                // it had before.
                player.fileDescriptor = assets.openFd("music/Alarm_Beep_03.ogg")
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        // 注册广播，待蓝牙状态改变时响应
        val intent = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Paired with unregisterReceiver in onDestroy. Android throws if a receiver that was never
        // registered is unregistered.
        registerReceiver(bluetoothStateReceiver, intent)

        //通知器
        ListenerHolder.listener = ConnectionListener(this)
    }

    /**
     * 事件发送后执行的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun onGetEvent(busEvent: BusEvent) {
        // The handler needs API 26 (O) because it calls updateForegroundNotification. It runs on
        // the main thread, which Toast and startForeground need.
        when (busEvent.type) {
            "FIRMWARE_CHECK_VERSION_AUTO" -> {
                //自动更新
                var autoTime: Float
                var intervalTime: Long//几小时间隔

                // When firm_check_new_version is true the interval comes from firmware_snooze,
                // otherwise from firmware_shielding_time. activate() is called before each read,
                // so newly fetched values apply. A non-numeric value makes toFloat throw
                // NumberFormatException.
                PreferenceStore.run {
                    if (getBoolean("firm_check_new_version", false)) {
                        autoTime = (AppApplciation.remoteConfig.run { activate(); getString("firmware_snooze") }).toFloat()
                    } else {
                        autoTime = (AppApplciation.remoteConfig.run { activate(); getString("firmware_shielding_time") }).toFloat()
                    }
                    // The float is truncated to whole hours, so "1.5" becomes 1 hour and then
                    // 3,600,000 ms below.
                    intervalTime = autoTime.toLong()
                    val historyTime = getLong("FIRM_CHECK_TIME", 0)
                    val currentTime = System.currentTimeMillis()
                    val intervalTimeConvert = intervalTime * 60 * 60 * 1000
                    //超过间隔
                    if (currentTime - historyTime > intervalTimeConvert) {
                        fetchFirmwareInfo()
                        AppLogger.log("需要检查固件 自动")
                    } else {
                        AppLogger.log("不需要检查固件 自动" + " 当前时间 " + System.currentTimeMillis())
                        AppLogger.log("不需要检查固件 自动" + " 上次时间 " + historyTime)
                        AppLogger.log("不需要检查固件 自动" + " 间隔时间 " + intervalTimeConvert)
                        // Listeners get the same no-update event whether the interval has not yet
                        // passed or, later, the server reports no newer firmware.
                        EventBus.getDefault().post(BusEvent("FIRMWARE_NO_NEW_VERSION"))
                    }
                }
            }

            "FIRMWARE_CHECK_VERSION" -> {
                // The manual check always uses firmware_shielding_time, and a true
                // firm_check_new_version skips the interval entirely. Example: interval 24, last
                // check 2 h ago, flag false gives 7,200,000 < 86,400,000, so
                // FIRMWARE_NO_NEW_VERSION is posted.
                PreferenceStore.run {
                    val historyTime = getLong("FIRM_CHECK_TIME", 0)
                    val autoCheck = getBoolean("firm_check_new_version", false)

                    var autoTime = AppApplciation.remoteConfig.run { activate(); getString("firmware_shielding_time") }
                    var intervalTime = autoTime.toFloat().toLong()
                    //判断是否可自动检查
                    //屏蔽时间
                    val currentTime = System.currentTimeMillis()
                    val intervalTimeConvert = intervalTime * 60 * 60 * 1000
                    //超过间隔
                    if (autoCheck || currentTime - historyTime > intervalTimeConvert) {
                        fetchFirmwareInfo()
                        AppLogger.log("需要检查固件 手动")
                    } else {
                        AppLogger.log("不需要检查固件 手动 ${historyTime.toString()}" + "  " + System.currentTimeMillis())
                        EventBus.getDefault().post(BusEvent("FIRMWARE_NO_NEW_VERSION"))
                    }
                }
            }
            "FIRMWARE_UPDATE_END" -> {// 固件更新完成
                val info = deviceInfo
                // Clears the DFU flag on the shared DeviceInfo and persists it with the Realm save
                // extension.
                info.setDFU(false)
                info.save()
            }

            EventCodes.DEVICE_MESSAGE -> {// 设备
                // Commands go out only while connected. Otherwise the user sees a toast and a
                // connect attempt is started, and the command is dropped. data must be a String or
                // the cast throws.
                if (bleManager.isConnected()) {
                    val code = busEvent.data as String
                    // extra is used only by TODAY_QUERY, where it must be a Date.
                    val time = busEvent.extra

                    when (code) {
                        "QUERY_BATTERY" -> bleManager.watchSender?.queryBattery()

                        "DEVICE_RESET" -> {
                            AppLogger.log("重置设备指令")
                            bleManager.watchSender?.let {
                                it.resetDevice()
                            }
                            val mTimer = Handler(Looper.getMainLooper())
                            // DeviceResetTask runs 500 ms after the reset command, posted to the
                            // main thread, so no timer thread is left behind.
                            mTimer.postDelayed(DeviceResetTask(bleManager), 500)

                        }

                        "SWITCH_HOUR_TYPE" -> {
                            // IS_12HOURFORMAT defaults to true when unset. The same preference is
                            // read again for the value sent to the watch.
                            AppLogger.log("切换设备指令 ${PreferenceStore.getBoolean("IS_12HOURFORMAT", true)} ")
                            bleManager.watchSender?.let {
                                it.setHourFormat(PreferenceStore.getBoolean("IS_12HOURFORMAT", true))
                            }
                        }
                        "TODAY_QUERY" -> bleManager.sendTodayQuery(time as Date)

                        "FIND_DEVICE" -> {
                            AppLogger.log("发送查找设备指令")
                            bleManager.watchSender?.let { it.findDevice() }
                        }
                    }
                } else {
                    AppLogger.log("设备未连接 无法发送消息")
                    Toast.makeText(this, AppApplciation.appContext.resources.getString(R.string.device_state_not_conn), Toast.LENGTH_LONG).show()
                    this.bleManager.connect()
                }

            }
            "BLUETOOTH_MESSAGE" -> {

                // A null code returns from the whole handler, leaving connectState and the
                // notification unchanged.
                val code = busEvent.data as String? ?: return
                updateForegroundNotification(code)
                // Unknown codes are still stored, and their notification shows only the device
                // name.
                connectState = code

                when (code) {
                    "CONNECTION_SUCCESS" -> {
                        AppLogger.log("connectStatus: BluetoothState.CONNECTION_SUCCESS")
                        reconnectTimer.stop()

                    }
                    "CONNECTION_FAILED_RECONNECT" -> {//断开连接 防止乱重连
                        AppLogger.log("connectStatus: BluetoothState.CONNECTION_FAILED_RECONNECT")
                        // Reconnects only after an unexpected drop: the user did not disconnect by
                        // hand and the adapter is enabled. The range-reminder event is posted
                        // before the timer restarts.
                        if (!deviceInfo.isHandDisConnect() && BluetoothAdapter.getDefaultAdapter().isEnabled) {
                            AppLogger.log("异常断开连接重连")
                            EventBus.getDefault().post(BusEvent("contacts_device_range_reminder"))
                            reconnectTimer.start()
                        } else {
                            AppLogger.log("断开连接 不需要重连")
                        }
                    }
                    "CONNECTION_FAILED" -> AppLogger.log("connectStatus: BluetoothState.CONNECTION_FAILED")

                    "CONNECTIONNTING" -> AppLogger.log("connectStatus: BluetoothState.CONNECTIONNTING")

                    else -> {

                    }
                }
            }
            NotificationCodes.NOTIFICATION -> {//通知
                // Unlike DEVICE_MESSAGE, notifications are forwarded without a connection check; a
                // null watchSender simply skips the send.
                val notificationDate = busEvent.data as NotificationDate
                bleManager.watchSender?.sendNotification(notificationDate)
            }
            "PHONE_STATE_IDLE" -> {
                bleManager.watchSender?.let {
                    it.onPhoneIdle()
                }
            }
        }

    }

    // 开启前台通知
    @RequiresApi(api = Build.VERSION_CODES.O)
    fun updateForegroundNotification(code: String, started: Boolean = false) {
        //若已绑定设备，开启通知
        if (deviceInfo.isBind() || started) {
            // A bound device, or started=true from onStartCommand, shows the notification.
            // Otherwise stopForeground removes it.
            if (Build.VERSION.SDK_INT >= 26) {
                // 关联通知栏
                val str: String = when (code) {
                    "CONNECTION_SUCCESS" -> {
                        AppApplciation.appContext.resources.getString(R.string.device_state_success)
                    }
                    "CONNECTION_FAILED_RECONNECT" -> {
                        AppApplciation.appContext.resources.getString(R.string.device_state_not_conn)
                    }
                    "CONNECTION_FAILED" -> {
                        AppApplciation.appContext.resources.getString(R.string.device_state_not_conn)
                    }
                    "CONNECTIONNTING" -> {
                        AppApplciation.appContext.resources.getString(R.string.device_state_connecting)
                    }
                    else -> ""
                }

                // Text is the device name, a space and the status, for example name plus the
                // connected string. An unmatched code leaves only the name and a trailing space.
                val deviceName = deviceInfo.getBleName() ?: ""
                var notificationText = "$deviceName $str"
                val context = AppApplciation.appContext
                // 设置标题为 app 名称
                val titleString = context.resources.getString(com.kct.command.R.string.app_name)

                // 注册通知栏
                val channelId = "com.tellatra.baoswatch"
                // 建立一个Builder 私人订制
                val builder = Notification.Builder(context, channelId)

                // 设置通道 ID
                val name = channelId
                val description = titleString
                val importance = NotificationManager.IMPORTANCE_LOW
                // Creating the channel on every call is allowed. For an existing id Android keeps
                // the channel and only updates its name and description.
                val mChannel = NotificationChannel(name, description, importance)
                mChannel.setShowBadge(false)
                val nm = mNotificationManager
                val getNotification = false
                AppLogger.log("getNotification $getNotification ")
                nm.createNotificationChannel(mChannel)

                // 创建通知
                val notification = builder
                        .setContentIntent(PendingIntent
                                .getActivity(context, 0, Intent(context, WelcomeActivity::class.java), PendingIntent.FLAG_IMMUTABLE))
                        .setContentTitle(titleString)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentText(notificationText)
                        .setWhen(System.currentTimeMillis())
                        .build()
                // Calling startForeground again with the same notificationId replaces the shown
                // notification instead of adding another.
                startForeground(notificationId, notification)

            }

        } else {//没绑定 关闭通知
            try {
                // stopForeground(true) also removes the notification. Any exception is only
                // logged, so the service keeps running.
                stopForeground(true)
            } catch (e: Exception) {
                AppLogger.log(" 停止前台服务错误  $e ")
            }

        }

    }

    @SuppressLint("CheckResult")
    fun fetchFirmwareInfo() {
        // The OTA base URL comes from remote config. An empty value or one not starting with http
        // means no request is made and none of the firmware handlers run.
        val otaUrl = AppApplciation.remoteConfig.run { activate(); getString("otav2_url") }
        if (otaUrl.isNotEmpty()) {
            val isHttps = otaUrl.startsWith("https")
            val isHttp = otaUrl.startsWith("http")
            if ((isHttps or isHttp)) {
                // A new Retrofit API is created on each call, with otaUrl as its base URL.
                val retrofit = ApiClient.instance.getRetrofit(otaUrl).create(FirmwareApi::class.java)
                with(AppInfoHolder.instance) {
                    // The request carries the app key and the version code as a string. It runs on
                    // the io scheduler, and the response, error and completion reach the handlers
                    // on the main thread.
                    retrofit.checkFirmware(appKey(this@BleService), getVersionCode(this@BleService).toString())
                }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                FirmwareResponseHandler(this@BleService),
                                FirmwareErrorHandler,
                                FirmwareCompleteHandler(this@BleService)
                        )
            }
        }
    }

    override fun onDestroy() {
        // Undoes the reconnect timer, EventBus and receiver set up in onCreate. The receiver must
        // still be registered here or unregisterReceiver throws.
        super.onDestroy()
        AppLogger.log("服务停止")
        reconnectTimer.stop()
        unregisterEventBus(this)
        unregisterReceiver(bluetoothStateReceiver)
    }
}
