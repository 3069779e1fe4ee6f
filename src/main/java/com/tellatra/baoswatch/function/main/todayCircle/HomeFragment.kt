/*
 * Drives the watch app's daily summary screen: step, distance and calorie progress views, a list
 * of health-metric cards for one selected day, and the device's connection, battery and permission
 * indicators. The presenter is created and attached in loadInitialData, and loadData(selectedDate)
 * is called again on date change, on refresh, and when the screen becomes visible with no data.
 * Results come back through the HomeView show methods, which edit the shared items list in place
 * and notify the adapter. Bus events are received only between onStart and onStop. Each load path
 * checks first that the presenter has been initialised.
 */
package com.tellatra.baoswatch.function.main.todayCircle

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.utils.time.DateFormatter
import app.watch.core.config.AppConfig
import app.config.PermissionList
import app.watch.bridge.ConnectionManager
import app.watch.bridge.DeviceManager
import app.watch.core.event.BusEvent
import app.ui.home.click.CalorieClickListener
import app.ui.home.click.DateChangeListener
import app.ui.home.click.DistanceClickListener
import app.ui.home.click.HomeItemClickListener
import app.ui.home.click.PermissionClickListener
import app.ui.home.click.RefreshListener
import app.ui.home.click.ShareClickListener
import app.ui.home.click.StepClickListener
import app.ui.today.model.HomeItem
import app.watch.core.ui.main.today.contract.HomePresenter
import app.watch.core.ui.main.today.contract.HomePresenterImpl
import app.watch.core.ui.main.today.contract.HomeView
import app.util.AppLogger
import app.util.PreferenceStore
import app.watch.core.util.TimeUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.bean.BPBean
import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.SportBean
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.view.them.ThemeTextView
import com.tellatra.pigLollipop.R
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.internal.Ref.BooleanRef
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment(), HomeView{

    //获取心跳 结果回调
    override fun showHeartRate(hr: HeartRateBean?, max: Int,min:Int) {
        hr?.let {
            items.forEach {
                if (it.type == 1) {
                    val index = items.indexOf(it)
                    // Payload order is bean, max, min, the same order the other show
                    // methods use.
                    it.data = mutableListOf<Any>().let { mu ->
                        mu.add(hr)
                        mu.add(max)
                        mu.add(min)
                        mu
                    }
                    adapter?.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * Finds the last blood-pressure card and replaces its payload. If none exists, it inserts a
     * new card just before the list's last item. For example, with four items the card goes in at
     * index 3; with an empty list it goes in at index 0.
     */
    override fun showBloodPressure(pressure: BPBean, max: Int, min: Int) {
        var index = -1
        items.forEach {
            if (it.type == B_PRESSURE) {
                AppLogger.log("find BO item")
                index = items.indexOf(it)
            }
        }
        val data = mutableListOf<Any>().also { mu ->
            mu.add(pressure)
            mu.add(max)
            mu.add(min)
        }
        AppLogger.log("inside BP   index $index")

        if (index == -1) {
            val newItem = HomeItem(B_PRESSURE, data)
            // maxOf guards the empty list, where size - 1 would be -1 and add would throw.
            items.add(maxOf(items.size - 1, 0), newItem)
            AppLogger.log("inside bp ")

            // A full refresh is needed here because an insertion shifts the positions of every
            // later item.
            adapter?.notifyDataSetChanged()
        } else {
            items[index].apply {
                this.data = data
            }
            adapter?.notifyItemChanged(index)
        }
    }


    /**
     * Works like showBloodPressure, but a missing card is only inserted when the list already has
     * at least two items. With zero or one item and no temperature card, the reading is dropped. A
     * null temperature does nothing at all.
     */
    override fun showTemperature(temperature: TempBean?, max: Float, min: Float) {
        AppLogger.log("show temp ")
        temperature?.let {

            var index = -1

            items.forEach {
                if (it.type == TEMPERATURE) {
                    AppLogger.log("find temp item")
                    index = items.indexOf(it)
                }
            }
            val data = mutableListOf<Any>().also { mu ->
                temperature?.let { mu.add(it) }
                mu.add(max)
                mu.add(min)
            }
            AppLogger.log("inside temp   index $index")

            if (index == -1 && items.size > 1) {
                val newItem = HomeItem(TEMPERATURE, data)

                // Inserts before the current last item, so the last entry always stays at the end
                // of the list.
                items.add(items.size - 1, newItem)
                AppLogger.log("inside temp ")
                adapter?.notifyDataSetChanged()
            } else if (index != -1) {
                items[index].apply {
                    this.data = data
                }
                adapter?.notifyItemChanged(index)
            }
        }
    }


    /**
     * Finds or inserts the blood-oxygen card with the same rule as blood pressure: the new card
     * goes before the last item, or at index 0 when the list is empty. A null BO skips everything.
     */
    override fun showBloodOxygen(BO: BOBean?, max: Int, min: Int) {
        BO?.let {
            var index = -1
            items.forEach {
                if (it.type == BLOOD_OXYGEN) {
                    AppLogger.log("find BO item")
                    index = items.indexOf(it)
                }
            }
            val data = mutableListOf<Any>().also { mu ->
                BO?.let { mu.add(it) }
                mu.add(max)
                mu.add(min)
            }
            AppLogger.log("inside BO   index $index")

            if (index == -1) {
                val newItem = HomeItem(BLOOD_OXYGEN, data)
                items.add(maxOf(items.size - 1, 0), newItem)
                AppLogger.log("inside bo ")
                adapter?.notifyDataSetChanged()
            } else {
                items[index].apply {
                    this.data = data
                }
                adapter?.notifyItemChanged(index)
            }
        }
    }

    /**
     * Sport results get no rendering here; the body is intentionally empty.
     */
    override fun showSport(sports: SportBean?) {
    }

    /**
     * Pushes the day's step totals into the three progress views and their text labels. Each
     * progress view only changes when its value is positive, so a zero reading leaves the previous
     * progress in place. The value passed is negated. Progress uses the raw distance, read before
     * any unit conversion.
     */
    override fun showStep(step: StepBean?) {
        step?.let {
            val stepValue = it.step
            var distanceValue = it.distance
            val calValue = it.calorie
            if (stepValue > 0) {
                progress_home_step.setValue(-stepValue.toFloat())
            }

            if (distanceValue > 0) {
                progress_home_distance.setValue(-distanceValue)
            }

            if (calValue > 0) {
                progress_home_cal.setValue(-calValue)
            }
            AppLogger.log("showStep: it = $step")

            //--------------------------------------------------------
            val unit = PreferenceStore.getInt("CURR_UNIT", 0)
            if (unit != 0) {
                // 公里转英里
                distanceValue *= 0.6213712f
            }

            // Forcing '.' as the separator keeps the text the same in locales that use a comma
            // decimal mark. Pattern "0.00" always shows two decimals, so 0 becomes "0.00".
            val df: DecimalFormat = DecimalFormat("0.00")
            val decimalFormatSymbols = DecimalFormatSymbols()
            decimalFormatSymbols.decimalSeparator = '.'
            df.decimalFormatSymbols = decimalFormatSymbols
            var distanceStr: String = df.format(distanceValue)

            val df1: DecimalFormat = DecimalFormat("0.00")
            val decimalFormatSymbols1 = DecimalFormatSymbols()
            decimalFormatSymbols1.decimalSeparator = '.'
            df1.decimalFormatSymbols = decimalFormatSymbols1
            var calStr: String = df1.format(calValue)

            //--------------------------------------------------------
            tv_home_step.setText("$stepValue")
            tv_home_dis.setText("$distanceStr")
            tv_home_cal.setText("$calStr")
        }
    }

    /**
     * Replaces the backing list reference, so the later show methods and removeItemsOfType edit
     * the list given here.
     */
    override fun showItems(list: MutableList<HomeItem>) {
        this.items = list
        adapter?.setNewData(list)
    }

    /**
     * Set in loadInitialData. Methods that may run earlier check isInitialized first.
     */
    lateinit var mPresenter: HomePresenter

    /**
     * Stays null until initViews, so the show methods use safe calls on it.
     */
    var adapter: BaseMultiItemQuickAdapter<HomeItem, BaseViewHolder>? = null

    /**
     * The day currently shown. It starts as now, and setDate and onActivityResult replace it.
     */
    var selectedDate: Date = Date()
    /**
     * Item list shared with the adapter. The type codes in the companion object decide which card
     * a HomeItem becomes.
     */
    var items = mutableListOf<HomeItem>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    //初始化控制器
    override fun loadInitialData() {
        //实例化 控制器
        mPresenter = HomePresenterImpl()
        //绑定视图
        mPresenter.attachView(this)
    }

    /**
     * Wires the pull-to-refresh, the list, the date switcher and the click listeners. Several
     * listeners receive this fragment so they can call back into it. It finishes with the battery
     * display and the permission check.
     */
    override fun initViews() {
        //刷新时间
        setDate(selectedDate)
        //下拉刷新 颜色
        srl_main.setPrimaryColorsId(R.color.colorPrimary)
        srl_main.setEnableLoadMore(false)
        //刷新事件监听
        srl_main.setOnRefreshListener(RefreshListener(this))

        //下拉框样式配置
        val time = SimpleDateFormat(
            '\'' + AppApplciation.appContext.resources.getString(R.string.refresh_last_update) + "' dd-MM HH:mm",
            Locale.getDefault()
        )


        srl_header_home.setTimeFormat(time)


        adapter = HomeAdapter(items)
        rv_main_home.layoutManager = LinearLayoutManager(activity)
        adapter?.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT)

        adapter?.setOnItemClickListener(HomeItemClickListener(this))
        rv_main_home.adapter = adapter
        //日期 视图 选择
        dsv_day.findViewById<ThemeTextView>(R.id.tv_date_switch_time)
            .setTextColor2(
                ContextCompat.getColor(AppApplciation.appContext, R.color.textValue)
            )
        //日期状态变更事件
        dsv_day.setListener(DateChangeListener(this))
       //步数、距離、卡路里顯示

        //点击 view
        ll_home_step.setOnClickListener(StepClickListener(this))
        ll_home_dis.setOnClickListener(DistanceClickListener(this))
        ll_home_cal.setOnClickListener(CalorieClickListener(this))

        // 分享图片
        val isShare = BooleanRef()
        iv_share.setOnClickListener(
            ShareClickListener(
                isShare,
                this
            )
        )
        //电池显示
        updateBattery()
        //权限检查提醒
        checkPermissions()

    }
    //权限检查
    fun checkPermissions() {
        // Shows the blinking permission icon unless all of these hold: every listed runtime
        // permission is granted, battery optimisation is ignored for this package, this app's
        // notification listener is enabled, and Bluetooth is on. The result is recomputed from
        // scratch on each call.
        AppLogger.log("permissionStateTip: 检测权限")
        var isAllAccess = true
        // Copies into a fresh ArrayList so the SDK-dependent permissions can be appended without
        // changing PermissionList.
        val permissions =
            PermissionList.permissions.toCollection(ArrayList()) as ArrayList<String>
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions.add("android.permission.FOREGROUND_SERVICE")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions.add("android.permission.ANSWER_PHONE_CALLS")
        }

        //遍历 检测权限
        permissions.forEach{
            if (ContextCompat.checkSelfPermission(requireActivityContext(), it) == PackageManager.PERMISSION_DENIED){
                AppLogger.log("permissionStateTip: 未授权=$it")
                isAllAccess = false
            }
        }

        //检测电池优化
        var isIgnoringBatteryOptimizations : Boolean
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val name = requireActivityContext().packageName
            val powerManager = requireActivityContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            isIgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(name)
        }else {
            // Below Android M the battery-optimisation check is treated as passed.
            isIgnoringBatteryOptimizations = true
        }

        var isNotificationListenersEnabled : Boolean
        val flat = Settings.Secure.getString(requireActivityContext().contentResolver,  "enabled_notification_listeners")
        // The secure setting holds the enabled listener components in one string. A null setting
        // counts as not enabled, because the comparison with true is false.
        isNotificationListenersEnabled = flat?.contains(AppConfig.notificationListenerName, false) == true

       // A device without a Bluetooth adapter yields null, which fails the isEnabled == true test
       // and so shows the tip.
       val blueAdress =  BluetoothAdapter.getDefaultAdapter()
        if (blueAdress?.isEnabled == true && isAllAccess && isIgnoringBatteryOptimizations && isNotificationListenersEnabled) {
            showPermissionTip(false)
        }else{
            showPermissionTip(true)
        }

    }


    //数据准备完毕
    override fun onVisibleDataLoaded() {
        // Loads only when the adapter holds no data, so coming back to an already filled screen
        // doesn't reload it.
        updateConnectState(ConnectionManager.instance.statusNotifier.isConnected)

        if (adapter?.data.isNullOrEmpty()) {
            AppLogger.log("數據爲空 重新加載")
            mPresenter.loadData(selectedDate)
        }
    }

    //刷新数据
    override fun refreshData() {
        // Can be triggered before loadInitialData. Without this guard, the lateinit access would
        // throw.
        if (this::mPresenter.isInitialized) {
            updateConnectState(ConnectionManager.instance.statusNotifier.isConnected)
            // Shares the chosen day with the connection notifier before reloading.
            ConnectionManager.instance.statusNotifier.selectedDate = selectedDate
            updateBattery()
            mPresenter.loadData(selectedDate)
        }

    }

    /**
     *  监听总线数据 处理蓝牙连接状态 以及相关 反馈
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: BusEvent) {
        // Dispatches bus events on the main thread by their type string. Step and sport updates
        // compare the event's own Date with the selected day. Heart rate, temperature, blood
        // oxygen, blood pressure and sleep updates compare the current time instead, so they only
        // refresh when the selected day is today.
        val type = event.type
        val data = event.data

        //蓝牙 状态处理
        if ("BLUETOOTH_MESSAGE" == type) {
            when (data as? String) {
                "CONNECTIONNTING" -> {
                    iv_conn?.setImageResource(R.mipmap.today_disconnect)
                    // Views may already be gone when the event arrives, so a missing text view
                    // ends handling early.
                    val text = tv_conn ?: return
                    text
                        .setText(
                            AppApplciation.appContext.resources.getString(
                                R.string.device_state_connecting
                            )
                        )
                }
                "CONNECTION_SUCCESS" -> {
                    AppLogger.log("连接成功  ${DeviceManager.instance.deviceInfo} ")
                    updateConnectState(true)
                    srl_main?.autoRefresh() ?: return
                }
                "CONNECTION_FAILED_RECONNECT", "CONNECTION_FAILED" -> {
                    updateConnectState(false)
                }
                else -> {
                }
            }
        } else if ("UPDATE_TYPE_BATTERY" == type) {
            updateBattery()
        } else if ("UPDATE_TYPE_STEP" == type) {
            // Casts the payload to Date; a payload of any other type would throw here.
            if (isSelectedDate(data as Date)) {
                AppLogger.log("updateStep  $selectedDate")
                mPresenter.updateStep(selectedDate)
            } else {
                AppLogger.log(
                    "數據不需要刷新   ${DateFormatter.dayKey(selectedDate)}   ${DateFormatter.dayKey(Date())}"
                )
            }
        } else if ("UPDATE_TYPE_SPORT" == type) {
            if (isSelectedDate(data as Date)) {
                mPresenter.updateSport(selectedDate)
            }
        } else if ("UPDATE_TYPE_HR" == type) {
            // isSelectedDate also returns false while the presenter is uninitialised, which keeps
            // every update call below safe from the lateinit access.
            if (isSelectedDate(Date())) {
                AppLogger.log("刷新心率")
                mPresenter.updateHeartRate(selectedDate)
            } else {
                AppLogger.log("不是实时数据存储")
            }
        } else if ("UPDATE_TYPE_TEMP" == type) {
            if (isSelectedDate(Date())) {
                AppLogger.log("刷新體溫")
                mPresenter.updateTemperature(selectedDate)
            } else {
                AppLogger.log("不是实时数据存储")
            }
        } else if ("UPDATE_TYPE_BO" == type) {
            if (isSelectedDate(Date())) {
                AppLogger.log("刷新血氧")
                mPresenter.updateBloodOxygen(selectedDate)
            } else {
                AppLogger.log("不是实时数据存储")
            }
        } else if ("UPDATE_TYPE_BP" == type) {
            if (isSelectedDate(Date())) {
                AppLogger.log("刷新血压")
                mPresenter.updateBloodPressure(selectedDate)
            }
        } else if ("UPDATE_TYPE_SLEEP" == type) {
            if (isSelectedDate(Date())) {
                AppLogger.log("刷新睡眠")
                mPresenter.updateSleep(selectedDate)
            }
        } else if (type == "authorize_complete" || type == "bluetooth_enabled_change") {
            // Authorization and Bluetooth toggle events can change what checkPermissions tests, so
            // the tip is re-evaluated.
            checkPermissions()
        }
    }

    /**
     * Refreshes the connection icon each time the screen resumes. It also resets the progress
     * maxima from the user's goals and picks the distance unit label from the same CURR_UNIT
     * preference that showStep uses.
     */
    override fun onResume() {
        super.onResume()
        updateConnectState(ConnectionManager.instance.statusNotifier.isConnected)
        if (ConnectionManager.instance.statusNotifier.isConnected){
            updateBattery()
        }else{
            //未连接但已绑定时刷新
            if (DeviceManager.instance.deviceInfo.isBind) {
                // Bound but disconnected: triggers a pull-to-refresh so the screen updates on
                // resume.
                srl_main?.autoRefresh()
            }
        }
        val userConfigInfo = DeviceManager.instance.userInfo
        val goalStep: Int = userConfigInfo.stepGoal
        val goalDistance: Float = userConfigInfo.distanceGoal
        val goalCal: Float = userConfigInfo.caloriesGoal
        AppLogger.log("initProgressView: goalStep = $goalStep")
        AppLogger.log("initProgressView: goalDistance = $goalDistance")
        AppLogger.log("initProgressView: goalCal = $goalCal")
        progress_home_step.setMaxValue(goalStep.toFloat())
        progress_home_distance.setMaxValue(goalDistance)
        progress_home_cal.setMaxValue(goalCal)

        // 更新距離單位
        var distanceUnit: String = ""
        val currUnit = PreferenceStore.getInt("CURR_UNIT", 0)
        if (currUnit == 0) {
            distanceUnit = AppApplciation.appContext.resources.getString(R.string.kmdistanceunit)
        } else {
            //马一尔
            distanceUnit = AppApplciation.appContext.resources.getString(R.string.imdistanceunit)
        }
        tv_home_dis_unit.setText(distanceUnit)
    }


    /**
     * Maps the stored battery percentage to one of six icons using lower bounds. For example, 65
     * gives battery_80, 80 gives battery_100, and 3 gives battery_0. A null level shows "-- %"
     * with the empty icon.
     */
    fun updateBattery() {
        val battery = DeviceManager.instance.deviceInfo.battery

        if (battery == null) {
            val drawable =
                ContextCompat.getDrawable(AppApplciation.appContext, R.mipmap.battery_0)!!
            tv_battery
                .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            tv_battery.setText("-- %")
        } else {
            tv_battery
                .setText(battery.toString() + " %")
            var icon = R.mipmap.battery_0
            if (battery >= 80) {
                icon = R.mipmap.battery_100
            } else if (battery >= 60) {
                icon = R.mipmap.battery_80
            } else if (battery >= 40) {
                icon = R.mipmap.battery_60
            } else if (battery >= 20) {
                icon = R.mipmap.battery_40
            } else if (battery >= 5) {
                icon = R.mipmap.battery_20
            }
            val drawable =
                ContextCompat.getDrawable(AppApplciation.appContext, icon)!!
            tv_battery
                .setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)

        }
    }


    /**
     * Deletes every item of the given type, but only when isShow is false. The iterator's remove
     * avoids concurrent modification while walking the list. The adapter is notified once per
     * removed item.
     */
    override fun removeItemsOfType(itemType: Int, isShow: Boolean){
        if (!isShow) {
            val it = items.iterator()
            while (it.hasNext()) {
                val item = it.next()
                if (item.type == itemType) {
                    it.remove()
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    //蓝牙连接 状态
    fun updateConnectState(isConnected: Boolean) {
        // A bound device shows its Bluetooth name and the battery label. An unbound one shows the
        // not-connected text and hides the battery.
        AppLogger.log("setConnectState  $isConnected")
        val deviceInfo: DeviceInfo = DeviceManager.instance.deviceInfo

        if (deviceInfo.isBind) {
            tv_conn?.setText(deviceInfo.bleName)
            tv_battery?.setVisibility(View.VISIBLE)

            if (isConnected) {
                iv_conn
                    ?.setImageResource(R.mipmap.today_connect)
                //如果不是夜歌模式 設置圖標顏色深色模式
                if (!PreferenceStore.getBoolean("IS_NIGHT", false)) {
                    val drawable: Drawable =
                        ContextCompat.getDrawable(
                            AppApplciation.appContext,
                            R.mipmap.today_connect_end
                        )!!
                    iv_conn?.setImageDrawable(drawable)
                }
            } else {
                iv_conn
                    ?.setImageResource(R.mipmap.today_disconnect)
            }
        } else {
            tv_conn
                ?.setText(
                    AppApplciation.appContext.resources.getString(
                        R.string.device_state_not_conn
                    )
                )
            iv_conn
                ?.setImageResource(R.mipmap.today_disconnect)
            tv_battery?.setVisibility(View.GONE)
        }
    }


    //重載
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        AppLogger.log("回调到fragment")
        // Handles only request code 1 with result code 2. The intent must be non-null and carry a
        // "yyyy-MM-dd" date string. If parsing fails and returns null, the current date is kept.
        if (1 == requestCode && 2 == resultCode) {
            val selectDate = data!!.getStringExtra("SELECT_DATE")
            val defDate = TimeUtil.parse(selectDate, "yyyy-MM-dd")
            defDate?.let {
                setDate(it)
            }
            AppLogger.log("接收到选择值 $selectDate")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Detaches only if a presenter was ever created, so detaching early doesn't throw.
        if (this::mPresenter.isInitialized) {
            mPresenter.detachView()
        }
    }

    override fun onStart() {
        super.onStart()
        // Registers in onStart and unregisters in onStop, so bus events are only handled while the
        // fragment is started.
        this.registerEventBus(this)
    }

    override fun onStop() {
        super.onStop()
        this.unregisterEventBus(this)
    }

    //是否为 选择的日期
    fun isSelectedDate(date: Date): Boolean {
        return DateFormatter.dayKey(date) == DateFormatter.dayKey(selectedDate) && this::mPresenter.isInitialized
    }

    /**
     * Updates the selected day, the date switcher's text and its day-of-month badge, then reloads
     * if the presenter is ready. If the presenter isn't ready yet, loading is left to the later
     * calls.
     */
    private fun setDate(date: Date) {
        selectedDate = date
        dsv_day.setDayTime2(selectedDate)
        val day = TimeUtil.getDayOfMonth(selectedDate)

        dsv_day.setIconText("${day}")
        AppLogger.log("时间改变 切换数据源   ${date}")
        //初始化首页数据
        if (this::mPresenter.isInitialized) {
            AppLogger.log("初始化首页数据 setDate ")
            mPresenter.loadData(selectedDate)
        }
    }


    //显示权限错误提示图标
    fun showPermissionTip(isShow :Boolean){
        // When isShow is true, the icon fades from opaque to transparent over 800 ms and then
        // reverses, repeating forever. When false, an empty animation set replaces the running one
        // before the icon is hidden.
        AppLogger.log("showPermissionStateTip: isShow = $isShow")
        val view: ImageView = img_today_permission

        //闪烁提示

        var animationSet :  Animation
        if (isShow){
            animationSet = AlphaAnimation(1f, 0f)
            animationSet.duration = 800
            animationSet.interpolator = LinearInterpolator()
            animationSet.repeatMode = Animation.REVERSE
            animationSet.repeatCount = Animation.INFINITE
        }
        else{
            animationSet = android.view.animation.AnimationSet(true)
            animationSet.cancel()
            animationSet.reset()
        }
        view.animation = animationSet

        if (isShow){
            img_today_permission.visibility = View.VISIBLE
            img_today_permission.setOnClickListener(PermissionClickListener(this))
        }else{
            img_today_permission.visibility = View.GONE
        }
    }


    /**
     * Item type codes compared against HomeItem.type. Heart rate uses the literal 1 instead of a
     * constant.
     */
    companion object {
        const val DEFAULT_TYPE = 0
        const val TEMPERATURE = 5
        const val B_PRESSURE = 8
        const val BLOOD_OXYGEN = 9
    }

}
