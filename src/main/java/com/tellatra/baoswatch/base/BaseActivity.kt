/*
 * Base class for the app's screens that fixes the order of start-up and clean-up. onCreate sets
 * the layout from getLayoutId, runs initViews, adds the activity to the shared ActivityManager2
 * list, picks the status-bar style from the IS_NIGHT preference, and then runs initData and
 * initListeners. onDestroy releases every entry in destroyCallbacks and removes the activity from
 * that list. The rest are shared helpers that subclasses call: dialogs, toasts, guarded EventBus
 * registration, Bluetooth and battery-optimisation requests, navigation and colours.
 */
package com.tellatra.baoswatch.base

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import app.watch.core.base.BaseView
import app.watch.core.base.Releasable
import app.watch.core.common.ActivityManager2
import app.watch.core.support.BackClickListener
import app.watch.core.support.PermissionErrorHandler
import app.watch.core.support.PermissionGrantedConsumer
import app.watch.core.support.WeakActivityHolder
import app.util.AppLogger
import app.util.PreferenceStore
import app.dialog.DialogHelper
import com.tapadoo.alerter.Alerter
import com.tbruyelle.rxpermissions2.RxPermissions

import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.function.main.MainActivity
import com.tellatra.baoswatch.view.CommonDialog
import com.tellatra.baoswatch.view.them.ToolbarTextView
import com.tellatra.pigLollipop.R

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.EventBus

abstract class BaseActivity : AppCompatActivity(), BaseView {

    /**
     * Sent with the Bluetooth enable intent and matched again in onActivityResult.
     */
    @JvmField protected val bluetoothRequestCode = 0x02
    /**
     * Sent with the battery-optimisation exemption request; onActivityResult here does not check
     * it.
     */
    @JvmField protected val batteryRequestCode = 28  // 后台權限
    /**
     * onCreate points this at the activity, and the object it holds is what goes into the
     * ActivityManager2 list.
     */
    val actHolder = WeakActivityHolder<Activity>()
    /**
     * Subclasses add items here; onDestroy calls release() on each one, in list order.
     */
    var destroyCallbacks = mutableListOf<Releasable<BaseView>>()

    /**
     * Dialog with a single button. OK opens the system location-source settings and then dismisses
     * the dialog; the listener captures commonDialog so it can dismiss it.
     */
    fun showLocationPrompt() {
        val title = getString(R.string.shield_warning)
        val message = getString(R.string.enable_start_prompt_content)
        var commonDialog = DialogHelper.createCommonDialog(this, this, title, message).setSingle(true)
        commonDialog.setOnClickBottomListener(object : CommonDialog.OnClickBottomListener {
            override fun onCancelClick() {
                commonDialog.dismiss()
            }

            override fun onOkClick() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivity(intent)
                commonDialog.dismiss()
            }

        }).show()
    }

    /**
     * SettingsDialogListener handles the buttons: OK opens the notification settings and cancel
     * cancels the dialog.
     */
    fun showNotificationDialog() {
        var title = getString(R.string.notification_title)
        var message = getString(R.string.notification_message)
        var dialog = DialogHelper.createCommonDialog(this, this, title, message)
        dialog.setOnClickBottomListener(SettingsDialogListener(dialog, this))
            .show()
    }

    fun showToastResource(res: Int) {
        // Uses the application context, not this activity, and shows for the short duration.
        Toast.makeText(AppApplciation.appContext, getString(res), Toast.LENGTH_SHORT).show()
    }

    fun showToast(message: String) {
        // Shows for the long duration, unlike showToastResource.
        Toast.makeText(AppApplciation.appContext, message, Toast.LENGTH_LONG).show()
    }

    fun unregisterEventBus(s: Any) {
        // EventBus throws when a subscriber is registered twice, so both helpers check
        // isRegistered first; repeated calls are therefore harmless.
        if (EventBus.getDefault().isRegistered(s)) {
            EventBus.getDefault().unregister(s)
        }
    }

    fun requestBluetoothEnable() {
        val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        val enabled: Boolean? = bluetoothAdapter?.isEnabled
        // A null adapter (no Bluetooth, nothing to handle the request) gives a null 'enabled' and no
        // request: it is sent only while an adapter is off.
        if (enabled == false) {
            val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(enableBtIntent, bluetoothRequestCode);
        }
    }

    /**
     * The layout must contain toolbar_title and iv_back, or the platform-typed findViewById
     * results throw on use.
     */
    open fun setupToolbar(title: String, backEnabled: Boolean) {

        findViewById<ToolbarTextView>(R.id.toolbar_title).text = title
        if (backEnabled) {
            // The back icon is tinted with toolbarIconColor only when it is shown.
            findViewById<ImageView>(R.id.iv_back).setColorFilter(
                ContextCompat.getColor(
                    AppApplciation.appContext,
                    R.color.toolbarIconColor
                )
            )
            findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        } else
            findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        // The click listener is set even when the icon is GONE.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(
            BackClickListener(this)
        )
    }

    override fun onCreate(b: Bundle?) {
        super.onCreate(b)
        // The layout must be set before initViews so the subclass can find its views.
        setContentView(this.getLayoutId())
        initViews()
        actHolder.reference = WeakReference<Activity>(this);
        // The cast always succeeds because the weak reference was just set to this BaseActivity.
        ActivityManager2.getInstance().activities.add(actHolder.reference.get() as BaseActivity)
        // With IS_NIGHT set, the status bar keeps its default style; otherwise LIGHT_STATUS_BAR
        // asks for dark icons on a light bar.
        if (PreferenceStore.getBoolean("IS_NIGHT", false)){
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
        }else{
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        // Runs after initViews, so data setup can fill views that already exist.
        initData()
        initListeners()
    }


    /*Activity销毁*/
    override fun onDestroy() {
        super.onDestroy()
        // 释放每个添加到 destroyCallbacks 中的实例
        destroyCallbacks.forEach { it.release() }
        finish()
        // Removing the activity from the shared list stops later finishAll calls from reaching it.
        ActivityManager2.getInstance().activities.remove(this)
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    abstract fun initData()

    abstract fun initListeners()

    /**
     * Declared again as abstract so every subclass must supply its own click handling.
     */
    abstract override fun onClick(view: View)


    /**
     * Uses the grey bt_grey_color background and shows the progress bar, icon and dismissability
     * that the caller passes in.
     */
    override fun showAlertMessage(message: String, showProgress: Boolean, icon: Int, isDismiss: Boolean) {
        var alert = Alerter.create(this)

        // When alert.alert is null, every setting is skipped, but alert.show() is still called.
        alert.alert?.setEnableProgress(showProgress)
        alert.alert?.setIcon(icon)
        alert.alert?.isDismissable = isDismiss
        val color = ContextCompat.getColor(this, R.color.bt_grey_color)
        alert.alert?.setAlertBackgroundColor(color)

        alert.alert?.setText(message)
        alert.show()
    }

    open fun navigateTo(targetActivity: Class<out Activity>) {
        AppLogger.log("普通 跳转 目标 " + targetActivity.name)
        // Starts the target in the current task, with no flags.
        startActivity(Intent(this, targetActivity))
    }





    open fun navigateToNewTask(targetActivity: Class<out Activity>) {
        val intent = Intent(this, targetActivity)
        // Replaces any existing flags, so the target starts in a new task if needed.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
    /**
     * Asks for every listed permission in one request. RxPermissions emits true only when all are
     * granted, and PermissionGrantedConsumer receives that result. The subscription is not kept,
     * hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    open fun requestAppPermissions(permissions: Array<String>) {
        RxPermissions(this)
            .request(*permissions)
            .subscribe(
                PermissionGrantedConsumer(this),
                PermissionErrorHandler
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the Bluetooth request code is handled, and resultCode is not examined.
        if (requestCode == bluetoothRequestCode) {
            AppLogger.log("蓝牙开启成功")
        }
    }

    /*后台权限判断*/
    fun isIgnoringBatteryOptimizations2(): Boolean {
        var isIgnoring = false
        // Below Android M the app counts as already ignoring battery optimizations, so the method
        // returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val packageName = packageName
            val powerManager = getSystemService(Context.POWER_SERVICE) as PowerManager
            // Asks PowerManager whether this package is on the battery-optimisation exemption
            // list.
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(packageName)
        } else {
            isIgnoring = true
        }
        return isIgnoring
    }
    /*后台权限请求*/
    @SuppressLint("BatteryLife")
    fun requestIgnoreBatteryOptimization() {
        // Below Android M nothing is started. A failure to start, such as no activity handling the
        // intent, is caught and printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val intent = Intent()
                val packageName = packageName
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                // This settings action expects the package as a package: URI, for example
                // package:<packageName>.
                intent.data = Uri.parse("package:$packageName")
                startActivityForResult(intent, batteryRequestCode)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }

    fun getPrimaryColor(): Int {
        return ContextCompat.getColor(this, R.color.colorPrimary)
    }
    fun getIconGreenColor(): Int {
        return ContextCompat.getColor(this, R.color.icon_green_color)
    }
    fun getWhiteDateColor(): Int {
        return ContextCompat.getColor(this, R.color.white_date_text_color)
    }

    fun registerEventBus(s: Any) {
        //注册事件
        if (!EventBus.getDefault().isRegistered(s)) {
            EventBus.getDefault().register(s)
        }
    }
    /**
     * Ends every tracked activity, then starts MainActivity as the root of a cleared, new task;
     * finish() also ends this activity.
     */
    open fun returnToMain() {
        //先结束所有的Activity
        ActivityManager2.getInstance().finishAll()
        //回到主界面
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)

        finish()
    }

    /**
     * Fades alpha from 1 to 0 over 500 ms, then back again in REVERSE mode, so one full blink
     * takes 1 s and repeats forever. It is attached with setAnimation rather than startAnimation.
     */
    fun setFlickerAnimation(iv: View) {
        val animation: Animation = AlphaAnimation(1f, 0f)
        animation.duration = 500
        val lir = LinearInterpolator()
        animation.interpolator = lir
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.REVERSE
        iv.animation = animation
    }
}
