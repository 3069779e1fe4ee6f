/*
 * Waits for the sticky ECG_DETAIL_DATA event, which is delivered when initData registers on the
 * event bus. It then draws the record's trace and fills its time and HRV text. The help icon's
 * listener receives this activity.
 */
package com.tellatra.baoswatch.function.ecg

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ecg.listeners.EcgDetailsHelpListener
import app.watch.core.event.BusEvent
import app.watch.core.util.DateUtils
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.ECGBean
import com.tellatra.baoswatch.view.ecg.EcgShowView
import com.tellatra.pigLollipop.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The ECG record posted as the sticky ECG_DETAIL_DATA: its trace, time and HRV index; help opens the web page. */
class EcgDetailsActivity : BaseActivity() {

    /**
     * The record last shown, or null until the event arrives.
     */
    var ecgBean: ECGBean? = null

    override fun getLayoutId(): Int = R.layout.activity_ecg_details

    override fun initViews() {
        setupToolbar(getString(R.string.l_ecg), true)
    }

    override fun initData() {
        registerEventBus(this)
    }

    override fun initListeners() {
        findViewById<ImageView>(R.id.iv_ecg_help).setOnClickListener(EcgDetailsHelpListener(this))
    }

    override fun onClick(view: View) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onGetEvent(event: BusEvent) {
        if ("ECG_DETAIL_DATA" != event.type) return
        // Data that is not an ECGBean is ignored rather than cast and thrown.
        val bean = event.data as? ECGBean ?: return
        ecgBean = bean
        findViewById<EcgShowView>(R.id.esv_ecg_details).setData(bean.ecgDataArr, 0)
        findViewById<TextView>(R.id.tv_ecg_time).text = DateUtils.TimeUtil.formatDateTime(bean.date)
        // Shown as the localized HRV label, a space and the index.
        findViewById<TextView>(R.id.tv_ecg_hrv).text = "${getString(R.string.l_hrv)} ${bean.healthHrvIndex}"
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, the reverse of the registration in initData.
        unregisterEventBus(this)
        super.onDestroy()
    }
}
