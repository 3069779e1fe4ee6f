/*
 * Drives the connect screen. initData starts a one-minute scan whose results are posted to the
 * main thread, deduplicated by MAC address and shown in the list. The listener classes that
 * receive this activity handle taps, refresh and back. Connection progress arrives as
 * BLUETOOTH_MESSAGE events on the event bus, which is registered in initViews and unregistered in
 * onDestroy.
 */
package com.tellatra.baoswatch.function.connect

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.connect.ConnectBackClickListener
import app.connect.ConnectStateChecker
import app.connect.DeviceItemClickListener
import app.connect.DeviceRefreshClickListener
import app.connect.DeviceRefreshListener
import app.connect.HeartbeatStarter
import app.connect.RefreshFinishListener
import app.loading.dialog.LoadingDialogHelper
import app.util.AppLogger
import app.watch.bridge.ConnectionManager
import app.watch.core.event.BusEvent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tellatra.baoswatch.base.BaseActivity
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo
import com.tellatra.pigLollipop.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Scans for watches and lists them; a tapped watch is connected (DeviceItemClickListener) and,
 * once connected, bound and stored; ConnectStateChecker then leaves for the main screen.
 */
class ConnectActivity : BaseActivity() {
    @JvmField var canShowDialog = true
    @JvmField var protocolExecuting = false
    /**
     * Gates both the scan callback and the timeout; once it is cleared, results still queued on
     * the handler are dropped.
     */
    @JvmField var scanning = false
    /**
     * The adapter is built over this same list, so adding to the list and calling
     * notifyDataSetChanged is how rows appear.
     */
    @JvmField val deviceList: MutableList<BluetoothDeviceInfo> = ArrayList()
    @JvmField val loadingDialog = LoadingDialogHelper()
    @JvmField var context: Context = this
    @JvmField var mDeviceAdapter: BaseQuickAdapter<BluetoothDeviceInfo, BaseViewHolder> =
            object : BaseQuickAdapter<BluetoothDeviceInfo, BaseViewHolder>(R.layout.item_device, deviceList) {
                override fun convert(helper: BaseViewHolder, item: BluetoothDeviceInfo) {
                    helper.setText(R.id.tv_device_name, item.deviceName)
                    helper.setText(R.id.tv_device_address, item.scanResult.bleDevice.macAddress)
                }
            }
    /**
     * Main-thread handler: scan results and the stop timeout are posted here, so the list and
     * adapter change only on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun getLayoutId(): Int = R.layout.activity_connect

    override fun initViews() {
        registerEventBus(this)
        findViewById<View>(R.id.iv_back).setOnClickListener(ConnectBackClickListener(this))
        findViewById<View>(R.id.tv_refresh).setOnClickListener(DeviceRefreshClickListener(this))
        val refresh = findViewById<SmartRefreshLayout>(R.id.srl_device)
        refresh.setOnRefreshListener(DeviceRefreshListener(this))
        refresh.setOnLoadMoreListener(RefreshFinishListener.instance)
        val list = findViewById<RecyclerView>(R.id.rv_devices)
        list.layoutManager = LinearLayoutManager(this)
        mDeviceAdapter.setOnItemClickListener(DeviceItemClickListener(this))
        list.adapter = mDeviceAdapter
    }

    override fun initData() {
        scanDevices(1)
    }

    override fun initListeners() {}

    /** Scans (again): each named watch found is listed once; the scan stops after [minutes]. */
    fun scanDevices(minutes: Int) {
        // Set before the scan starts so the first results are not dropped.
        scanning = true
        ConnectionManager.instance.startScan { result ->
            val name = result.bleDevice.name ?: result.scanRecord?.deviceName
            val address = result.bleDevice.macAddress
            handler.post {
                // A watch that advertises many times is added only once, keyed by its MAC address.
                if (scanning && deviceList.none { it.scanResult.bleDevice.macAddress == address }) {
                    // The name falls back to the one in the advertisement. Devices with neither
                    // name are listed too, with an empty name and type DEVICE_UNKNOWN.
                    val type = if (name.isNullOrEmpty()) "DEVICE_UNKNOWN" else "DEVICE_OPLAYER"
                    deviceList.add(BluetoothDeviceInfo(result, name ?: "", type))
                    mDeviceAdapter.notifyDataSetChanged()
                }
            }
        }
        // The delay is minutes times a Long, which gives milliseconds without Int overflow: 1
        // minute is 60,000 ms. The scanning check skips the stop if the scan has already ended.
        handler.postDelayed({
            if (scanning) {
                scanning = false
                ConnectionManager.instance.stopScan()
            }
        }, minutes * 60_000L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: BusEvent) {
        if (event.type != "BLUETOOTH_MESSAGE") return
        // Any other payload is ignored, as is any other event type.
        when (event.data) {
            "CONNECTIONNTING" -> HeartbeatStarter.instance.run()
            "CONNECTION_SUCCESS" -> {
                loadingDialog.dismiss()
                AppLogger.debug("绑定设备 ${ConnectionManager.instance.queryDeviceInfo()}")
                // Posted instead of run inline, so the check runs after this event has been
                // handled.
                handler.post(ConnectStateChecker(this))
            }
            "CONNECTION_FAILED" -> {
                loadingDialog.dismiss()
                // Re-enables the device list so another watch can be picked.
                findViewById<View>(R.id.rv_devices).isEnabled = true
                showToastResource(R.string.device_state_not_conn)
            }
        }
    }

    override fun onClick(view: View) {}

    override fun onDestroy() {
        // Stops scanning and removes every pending post, including the timeout and queued results,
        // before unregistering and calling super.
        scanning = false
        ConnectionManager.instance.stopScan()
        handler.removeCallbacksAndMessages(null)
        loadingDialog.dismiss()
        unregisterEventBus(this)
        super.onDestroy()
    }
}
