/*
 * Shows the HRV value, a level bar and the record time for the ECG record that arrives as a sticky
 * bus event, and keeps that record in ecgBean; tapping the ECG text opens the ECG detail screen.
 */
package com.tellatra.baoswatch.function.ecg

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ecg.listeners.HrvHelpListener
import app.watch.core.event.BusEvent
import app.watch.core.util.DateUtils
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.ECGBean
import com.tellatra.baoswatch.view.Progress.LevelProgressBar
import com.tellatra.pigLollipop.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The HRV of the ECG record posted as the sticky ECG_DETAIL_DATA, on the same 0..155 scale as the
 * today card; its trace opens EcgDetailsActivity, help opens the web page.
 */
class HrvActivity : BaseActivity() {

    var ecgBean: ECGBean? = null

    override fun getLayoutId(): Int = R.layout.activity_hrv

    override fun initViews() {
        setupToolbar(getString(R.string.l_hrv), true)
    }

    override fun initData() {
        // Registering here delivers a sticky ECG_DETAIL_DATA event at once if it was posted before
        // this screen opened, so the views fill right after setup.
        registerEventBus(this)
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_hrv_help).setOnClickListener(HrvHelpListener(this))
        findViewById<TextView>(R.id.tv_hrv_ecg).setOnClickListener { onClick(it) }
    }

    override fun onClick(view: View) {
        if (view.id == R.id.tv_hrv_ecg) navigateTo(EcgDetailsActivity::class.java)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetEvent(event: BusEvent) {
        if ("ECG_DETAIL_DATA" != event.type) return
        // An event of the right type without an ECGBean payload is ignored, and the views keep
        // their earlier values.
        val bean = event.data as? ECGBean ?: return
        ecgBean = bean
        findViewById<TextView>(R.id.tv_hrv_value).text = "${bean.healthHrvIndex}"
        // The index becomes a percentage of 155 and is truncated, e.g. 62 / 155 * 100 = 40.0 gives
        // 40.
        findViewById<LevelProgressBar>(R.id.lpb_hrv_details).setCurrX((bean.healthHrvIndex.toFloat() / 155F * 100F).toInt())
        findViewById<TextView>(R.id.tv_hrv_time).text = DateUtils.TimeUtil.formatDateTime(bean.date)
    }

    override fun onDestroy() {
        // Unregistering here stops later posts from reaching a screen that is being destroyed.
        unregisterEventBus(this)
        super.onDestroy()
    }
}
