/*
 * Sets up process-wide state at startup: attachBaseContext attaches a context carrying the stored
 * locale, and onCreate configures the encrypted default Realm, publishes the application through
 * companion fields, applies the saved night mode and creates the RxBleClient. Everything after the
 * IS_FIRST check runs only once IS_FIRST has been stored as false: Crashlytics, the log switches,
 * the BleService binding, the notification-listener refresh, the watch SDK inits and starting
 * BleService.
 */
package com.tellatra.baoswatch

import android.annotation.SuppressLint
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.IBinder
import android.os.LocaleList
import android.os.StrictMode
import android.provider.Settings
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import app.util.Logger
import app.sdk.ble.manager.BluetoothSdkHolder
import app.watch.core.common.ActivityManager2
import app.watch.core.config.AppConfig
import app.watch.core.db.SchemaMigration
import app.util.AppLogger
import app.util.PreferenceStore
import app.watch.core.util.system.ActivityLifecycleTracker
import app.watch.core.util.system.AppHolder
import app.watch.core.util.system.ConfigChangeListener
import app.watch.core.util.system.LocaleHelper
import com.tellatra.baoswatch.service.BleService
import com.tellatra.baoswatch.service.NotificationReceiverService
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.htsmart.wristband2.WristbandApplication
import com.kct.bluetooth.KCTBluetoothManager
import com.polidea.rxandroidble2.LogConstants
import com.polidea.rxandroidble2.LogOptions
import com.polidea.rxandroidble2.RxBleClient
import helper.common.compat.res.config.ConfigurationHelper
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Locale
import kotlin.properties.Delegates

class AppApplciation : Application() {

    override fun attachBaseContext(base: Context) {
        // The context is rebuilt only when the configuration's locale differs from the one
        // LocaleHelper returns. For example, a device in en with fr stored attaches an fr context,
        // while matching locales pass base through unchanged.
        if (!ConfigurationHelper.getLocale(base.resources.configuration).equals(LocaleHelper.getLocale(base))) {
            val locale = LocaleHelper.getLocale(base)
            val resources = base.resources
            val configuration = Configuration(resources.configuration)
            // API 24 and up holds a locale list, so the default list is replaced too; older
            // versions accept only a single locale.
            if (Build.VERSION.SDK_INT >= 24) {
                val list = LocaleList(locale)
                LocaleList.setDefault(list)
                configuration.setLocales(list)
            } else {
                configuration.setLocale(locale)
            }
            val context = base.createConfigurationContext(configuration)
            resources.updateConfiguration(configuration, resources.displayMetrics)
            Locale.setDefault(locale)
            // MultiDex.install runs after super.attachBaseContext in both branches because it
            // needs the base context to be attached.
            super.attachBaseContext(context)
            MultiDex.install(this)
        } else {
            super.attachBaseContext(base)
            MultiDex.install(this)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Stays false if reading the flags throws, so a failure is treated as a non-debuggable
        // build.
        var isDebug = false
        try {
            val info: ApplicationInfo = applicationInfo
            isDebug = (info.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        } catch (e: Exception) {
        }


        // Realm.init must precede building the configuration and setting it as the default.
        Realm.init(this)
        // Pads the seed with "0" up to the 64-byte length Realm requires for an encryption key.
        fun stringToKey(s: String): ByteArray {
            var s = s
            val keySize = 64
            while (s.length < keySize) {
                s += "0"
            }
            return s.toByteArray()
        }
        val key: ByteArray = stringToKey("com.oplayer.comm")

        RealmConfiguration.Builder().apply {
            name("oplayer.realm")
            encryptionKey(key)

            // A Realm file with a lower schema version is passed to SchemaMigration when opened;
            // changing a model requires raising this number.
            schemaVersion(6)
            migration(SchemaMigration())
            Realm.setDefaultConfiguration(this.build())
        }

        // Reading INSTANCE or appContext before this point throws, since one uses
        // Delegates.notNull and sContext is lateinit.
        INSTANCE = this
        sContext = this
        AppHolder.application = this

        applyNightMode()
        rxBleClient = RxBleClient.create(this)
        RxBleClient.updateLogOptions(
            LogOptions.Builder()
                .setLogLevel(LogConstants.INFO)
                .setMacAddressLogSetting(LogConstants.MAC_ADDRESS_FULL)
                .setUuidsLogSetting(LogConstants.UUIDS_FULL)
                .setShouldLogAttributeValues(true)
                .build()
        )
        // The policy is built before any detection is enabled, so no VM checks apply.
        val builder: StrictMode.VmPolicy.Builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()

        registerComponentCallbacks(ConfigChangeListener())
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        // IS_FIRST defaults to true when absent, so on a fresh install the whole block below is
        // skipped until something stores false.
        val isFirst = PreferenceStore.Companion.getBoolean("IS_FIRST", true)
        if (!isFirst) {

            // Crash reports are collected only in non-debuggable builds.
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(!isDebug)

            Logger.debug = isDebug
            AppLogger.debug = isDebug
            AppLogger.verbose = isDebug

            // BIND_AUTO_CREATE creates BleService if needed; bleConnection then keeps a reference
            // to the bound service.
            bindService(Intent(this, BleService::class.java), bleConnection, BIND_AUTO_CREATE)

            val string: String? = Settings.Secure.getString(
                contentResolver,
                "enabled_notification_listeners"
            )
            // Runs only when this package appears in the system's enabled notification listener
            // list.
            if (string != null && string.contains(AppConfig.PACKAGE_NAME)) {
                val componentName = ComponentName(
                    this,
                    NotificationReceiverService::class.java
                )
                val pkgManager = packageManager
                // Disabling and then re-enabling the listener component makes the system rebind
                // the notification listener, and DONT_KILL_APP keeps this process alive during the
                // toggle.
                pkgManager.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                )
                pkgManager.setComponentEnabledSetting(
                    componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP
                )
                Log.i("TAG", "setComponentEnabledSetting")
            }

            KCTBluetoothManager.getInstance().init(this)
            BluetoothSdkHolder.getInstance().init(this)
            WristbandApplication.init(this)
            WristbandApplication.setDebugEnable(false)

            // The service is started only if it is not already running; on Android O and later
            // startForegroundService is used, which obliges the service to call startForeground
            // promptly.
            val isRunning = ActivityManager2.getInstance()
                .isServiceRunning(this, BleService()::class.java.name)
            val intent = Intent(this, BleService()::class.java)
            if (!isRunning) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(intent)
                } else {
                    startService(intent)
                }
            }
        }
    }

    companion object {
        /**
         * Throws IllegalStateException if read before onCreate assigns it.
         */
        var INSTANCE: AppApplciation by Delegates.notNull()

        @SuppressLint("StaticFieldLeak")
        lateinit var sContext: Context
        val appContext: Context get() = sContext
        lateinit var rxBleClient: RxBleClient
        /**
         * Created on first access, with synchronized initialization so concurrent callers share
         * one instance.
         */
        val remoteConfig: FirebaseRemoteConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FirebaseRemoteConfig.getInstance()
        }

        @SuppressLint("WrongConstant")
        fun applyNightMode() {
            // On a first launch IS_NIGHT is reset to false, so the app starts in light mode; later
            // launches follow the stored IS_NIGHT value.
            val isFirst = PreferenceStore.Companion.getBoolean("IS_FIRST", true)
            if (isFirst) {
                PreferenceStore.Companion.putBoolean("IS_NIGHT", false)
            }
            val isNight = PreferenceStore.Companion.getBoolean("IS_NIGHT", false)
            if (isNight) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
    }

    private var bleService: BleService? = null

    private val bleConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // Casting to BleBinder throws ClassCastException if the service returns another binder
            // type.
            bleService = (service as BleService.BleBinder).service
            bleService!!.deviceInfo
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Called when the service connection is lost, so bleService stays null until the next
            // connection.
            bleService = null
        }
    }
}
