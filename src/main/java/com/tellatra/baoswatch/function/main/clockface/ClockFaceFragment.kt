/*
 * Shows the watch dials in a two-column grid and reports on pushing a chosen dial to the connected
 * watch. A DialPresenter is created once, only while a watch is connected, and fills the grid
 * through showLocalDials. Progress and results reach the fragment as EventBus BusEvents, handled
 * on the main thread between onStart and onStop. A dial transfer fills one ArrowDownloadButton in
 * two halves: the Aria file download drives 0 to 50, then the watch push drives 50 to 100. The
 * user can also pick a local .zip or .bin file, which is confirmed in a dialog before it is handed
 * on.
 */
package com.tellatra.baoswatch.function.main.clockface

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.clock.BackClickListener
import app.clock.ClockFaceRefreshListener
import app.clock.CustomDialClickListener
import app.clock.DialItemChildClickListener
import app.clock.DialFileDialogListener
import app.clock.SelectFileClickListener
import app.clock.dial.ClockFacePresenter
import app.watch.core.event.BusEvent
import app.ui.today.click.dial.DialPresenter
import app.ui.today.click.dial.DialView
import app.util.FileUtils
import app.util.Logger
import app.watch.bridge.ConnectionManager
import app.watch.bridge.DeviceManager
import com.arialyy.aria.core.Aria
import com.chad.library.adapter.base.BaseQuickAdapter
import com.crrepa.ble.conn.bean.CRPWatchFaceInfo
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.base.BaseFragment
import com.tellatra.baoswatch.bean.LocalDialBean
import com.tellatra.baoswatch.view.ArrowDownloadButton
import com.tellatra.pigLollipop.R
import com.kct.bluetooth.bean.CustomClockDialItem
import app.dialog.DialogHelper
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.fragment_clock_face.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClockFaceFragment : BaseFragment(), DialView {

    /**
     * Only activity results with this request code are handled in onActivityResult; any other code
     * is ignored.
     */
    val filePickRequestCode = 1

    lateinit var mPresenter: DialPresenter
    /**
     * While true the grid refuses vertical scrolling; DIAL_SEND_END sets it back to false.
     */
    var sending: Boolean = false
    /**
     * This same list instance is given to DialAdapter, so clearing or refilling it in place
     * changes what the grid shows once the adapter is notified.
     */
    var localDials: MutableList<LocalDialBean> = ArrayList()
    /**
     * Replaced by copies of the lists carried by DIAL_KCT_LIST and DIAL_CRP_LIST events.
     */
    var kctDials: List<CustomClockDialItem> = ArrayList()
    var crpDials: List<CRPWatchFaceInfo> = ArrayList()

    var selectedIndex: Int = -1
    override fun getLayoutId(): Int
        = R.layout.fragment_clock_face

    /**
     * Nothing in this class assigns these; every use is a safe call, so progress, reset and hiding
     * are skipped while they are null.
     */
    var downloadButton: ArrowDownloadButton? = null
    var progressView: View? = null
    var dialAdapter: DialAdapter? = null

    override fun initViews() {
        srl_dial.setPrimaryColorsId(R.color.colorPrimary)
        srl_dial.setEnableLoadMore(false)
        srl_dial.setOnRefreshListener(ClockFaceRefreshListener(this))
        // Ends the pull-to-refresh animation after a delay of 5000, so the header does not spin
        // forever if no data arrives.
        srl_dial.finishRefresh(5000)
        // The string resource is wrapped in single quotes so SimpleDateFormat prints it as literal
        // text before the date, e.g. the label followed by 05-03 14:07.
        srl_header_clock_face.setTimeFormat(SimpleDateFormat("'" + AppApplciation.appContext.resources.getString(R.string.refresh_last_update) + "' dd-MM HH:mm", Locale.getDefault()))

        // The back button is only shown when hosted by ClockFaceActivity
        if (this.activity != null && this.activity!!::class.simpleName.equals(ClockFaceActivity::class.simpleName)) {
            iv_back.visibility = View.VISIBLE
        }

        // Shows the custom button and loading spinner at once when a watch is already connected.
        updateCustomButton()

        toolbar_title.setText(getString(R.string.main_clock_face))

        val downloadTarget = this@ClockFaceFragment
        // Registers, then stops and removes every Aria task, so the screen starts with no download
        // running for it.
        Aria.download(downloadTarget).register()
        Aria.download(downloadTarget).stopAllTask()
        Aria.download(downloadTarget).removeAllTask(true)

        iv_select_file.setOnClickListener(SelectFileClickListener(this))
        iv_back.setOnClickListener(BackClickListener(this))
        btn_custom.setOnClickListener(CustomDialClickListener(this))

        // Two columns; scrolling is blocked while a dial is being sent so the grid stays still
        // during a transfer.
        val layoutManager = object : GridLayoutManager(activity, 2) {
            override fun canScrollVertically() = !sending

        }
        rv_dial.layoutManager = layoutManager
        // The adapter gets localDials itself, not a copy.
        dialAdapter = DialAdapter(R.layout.item_watch_dial, localDials)
        dialAdapter!!.openLoadAnimation(BaseQuickAdapter.ALPHAIN)
        dialAdapter?.onItemChildClickListener = DialItemChildClickListener(this)
        rv_dial.adapter = dialAdapter
    }

    override fun loadInitialData() {}

    override fun refreshData() {}

    override fun onVisibleDataLoaded() {
        // The presenter is created at most once, and only if connected; if the watch is
        // disconnected now, a later UPDATE_TYPE_DIAL event repeats this check.
        if (!::mPresenter.isInitialized && ConnectionManager.instance.isConnected()) {
            mPresenter = ClockFacePresenter()
            mPresenter.attachView(this)
            mPresenter.load()
        }

    }
    /**
     * Refresh and loading state end even when dials is null; in that case the current list is kept
     * unchanged.
     */
    override fun showLocalDials(dials: List<LocalDialBean>?) {
        srl_dial.finishRefresh()
        setLoading(false)
        updateCustomButton()

        dials?.let {
            localDials.clear()
            localDials.addAll(it)
            Logger.log("dialAdapter is null ${dialAdapter == null}  $it")
            dialAdapter?.setNewData(localDials)
        }
    }

    override fun onLoadComplete() {
        setLoading(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // All three must hold: matching request code, RESULT_OK, and a non-null data URI.
        if (requestCode == filePickRequestCode && resultCode == RESULT_OK && data?.getData() != null) {
            val uri = data.getData()

            if (uri != null) {
                // If the URI cannot be resolved to a path, nothing happens and no message is
                // shown.
                val filepath = FileUtils.getPath(AppApplciation.appContext, uri)
                Logger.log("filepath  $filepath")
                filepath?.let {
                    // The suffix check is case-sensitive, so face.zip opens the dialog while
                    // face.ZIP shows the select-file alert.
                    if (it.endsWith(".zip") || it.endsWith(".bin")) {
                        val dialog = DialogHelper.createCommonDialog(this@ClockFaceFragment, activity!!,
                                getString(R.string.settings_firmware),
                                getString(R.string.firmware_find_new_version))
                        dialog.setOnClickBottomListener(DialFileDialogListener(dialog, it))
                        dialog.show()
                    } else {
                        showAlert(getString(R.string.select_file_file), false, R.mipmap.settings_firmware, true)
                    }
                }
            }
        }
    }

    /**
     * Only ever makes views visible and never hides them; while disconnected it changes nothing.
     */
    fun updateCustomButton() {
        if (ConnectionManager.instance.isConnected()) {
            avi_loading.visibility = View.VISIBLE
            // Any other device type leaves btn_custom as it was.
            when (DeviceManager.instance.deviceInfo.deviceType) {
                "DEVICE_FUNDO", "DEVICE_OPLAYER", "DEVICE_FITCLOUD", "DEVICE_CRP" -> {
                    btn_custom.visibility = View.VISIBLE
                }
                else -> {
                }
            }
        }
    }


    /**
     * The download listener disposes of this and sets it to null at each running or complete
     * callback.
     */
    var upgradeDisposable: Disposable? = null

    /**
     * Runs on the main thread, so views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetEvent(event: BusEvent) {

        when (event.type) {
            "DIAL_KCT_LIST" -> {
                setLoading(false)
                updateCustomButton()
                // event.data must be a List; any other type throws here, and element types are not
                // checked by the cast.
                val dialListKct = event.data as List<CustomClockDialItem>
                kctDials = dialListKct.toMutableList()
                Logger.log("kct 表盘接收 null")
            }
            "DIAL_CRP_LIST" -> {
                setLoading(false)
                updateCustomButton()
                val dialListCrp = event.data as List<CRPWatchFaceInfo>
                crpDials = dialListCrp.toMutableList()
                Logger.log("crp 表盘接收 null")
            }
            "DIAL_GET_LIST_ERROR" -> {
                // Only stops the refresh; the loading state is left as it was.
                srl_dial.finishRefresh()
                return
            }
            "UPDATE_TYPE_DIAL" -> {
                // Does nothing if the presenter already exists or no watch is connected.
                onVisibleDataLoaded()
            }
            "DIAL_SEND_START" -> {
                Logger.log("表盘推送开始")
            }

            "DIAL_SEND_END" -> {
                sending = false

                Logger.log("表盘推送结束 ${event.data}")
                // A non-Boolean payload throws here; the download listener posts false when the
                // file download fails.
                val result: Boolean = event.data as Boolean
                val message = if (result) {
                    getString(R.string.watchface_update_success)
                } else {
                    getString(R.string.watchpusherror)
                }
                showToast(message)

                // Returns the button to its start state and hides it, along with the progress
                // view, whatever the result.
                downloadButton?.invalidate()
                downloadButton?.reset()
                downloadButton?.visibility = View.GONE

                progressView?.visibility = View.GONE
            }

            "DIAL_SEND_PROGRESS" -> {
                // The integer division truncates, e.g. 25 becomes 50 + 12 = 62.
                var progress = event.data as Int
                Logger.log("表盘推送进度  1 $progress")
                // The push fills the half of the button after the download's, e.g. 0 shows as 50
                // and 100 as 100. Values above 100 go to the button unchanged.
                if (progress <= 100) {
                    progress = 50 + progress / 2
                }

                Logger.log("表盘推送进度 $progress")

                updateDownloadProgress(progress)
            }

            "CONNECTION_SUCCESS" -> {
                Logger.log("连接成功  ${DeviceManager.instance.deviceInfo} ")
                // If no presenter has been created yet, nothing is reloaded here.
                if (::mPresenter.isInitialized) {
                    mPresenter.load()
                }
            }

            "CONNECTION_FAILED", "CONNECTION_FAILED_RECONNECT" -> {
                // Clearing in place works because the adapter holds this same list.
                localDials.clear()
                dialAdapter?.notifyDataSetChanged()
            }


        }
    }

    /**
     * Switches between the loading spinner and the refresh layout, so exactly one of them is
     * visible.
     */
    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            avi_loading.visibility = View.VISIBLE
            srl_dial.visibility = View.GONE
        } else {
            avi_loading.visibility = View.GONE
            srl_dial.visibility = View.VISIBLE
        }
    }

    fun updateDownloadProgress(progress: Int) {
        Logger.log("表盘推送进度 updateBtn $progress")

        // The value is passed through unchanged; callers have already scaled it to the 0 to 100
        // range of the button.
        downloadButton?.setProgress(progress)
    }

    override fun onDetach() {
        super.onDetach()

        // 恢复后台下载
        Aria.download(this@ClockFaceFragment).resumeAllTask()
        Aria.download(this@ClockFaceFragment).unRegister()

        if (::mPresenter.isInitialized) {
            mPresenter.detach()
        }
    }

    override fun onStart() {
        super.onStart()

        val downloadTarget = this@ClockFaceFragment
        // Registered again here because onStop unregisters it; the EventBus check below stops a
        // second registration from throwing.
        Aria.download(downloadTarget).register()

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()

        Logger.log("Aria unRegister")
        // Aria and EventBus are released together, so no task or bus events reach the fragment
        // while it is stopped.
        Aria.download(this@ClockFaceFragment).unRegister()
        unregisterEventBus(this)
    }

}
