/*
 * Base class for services that are not bound. onCreate caches the application context and
 * NotificationManager for subclasses, and onDestroy unregisters the service from EventBus before
 * the platform tears it down.
 */
package com.tellatra.baoswatch.base

import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.tellatra.baoswatch.AppApplciation
import com.kct.command.R

import org.greenrobot.eventbus.EventBus

abstract class BaseService : Service() {
    /**
     * Reuses the app_name string resource id as the integer notification id.
     */
    val notificationId = R.string.app_name
    lateinit var mNotificationManager: NotificationManager
    lateinit var mContext: Context
    fun unregisterEventBus(s: Any) {
        if (EventBus.getDefault().isRegistered(s)) {
            EventBus.getDefault().unregister(s)
        }
    }
    override fun onCreate() {
        super.onCreate()
        mContext = AppApplciation.appContext
        mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onDestroy() {
        unregisterEventBus(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }
}
