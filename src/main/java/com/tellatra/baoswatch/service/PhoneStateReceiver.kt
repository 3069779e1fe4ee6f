package com.tellatra.baoswatch.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import app.watch.core.event.BusEvent
import org.greenrobot.eventbus.EventBus

/** The phone's call state: once a call is over (idle), BleService tells the watch (PHONE_STATE_IDLE). */
class PhoneStateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.getStringExtra(TelephonyManager.EXTRA_STATE) == TelephonyManager.EXTRA_STATE_IDLE) EventBus.getDefault().post(BusEvent("PHONE_STATE_IDLE"))
    }
}
