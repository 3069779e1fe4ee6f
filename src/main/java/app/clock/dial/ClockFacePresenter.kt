/*
 * Loads the connected watch's dial list in two steps. First it requests the server time and keeps
 * it in serverParam. When that completes, ClockDialCheckAction runs with the watch's platform
 * code. Results go to the attached DialView. detach disposes the running request and drops the
 * view.
 */
package app.clock.dial

import android.annotation.SuppressLint
import app.ui.today.click.dial.DialPresenter
import app.ui.today.click.dial.DialView
import app.util.ApiClient
import app.util.AppInfoHolder
import app.util.AppLogger
import app.watch.bridge.DeviceManager
import app.watch.firmware.listeners.api.service.FirmwareApiService
import com.tellatra.baoswatch.AppApplciation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The watch faces of the connected watch: the server's time first ([serverParam], which signs the
 * list request), then the list for the watch's dial code (ClockDialCheckAction).
 */
class ClockFacePresenter : DialPresenter {
    var dialView: DialView? = null
    var serverParam = 0L
    private var disposable: Disposable? = null

    override fun attachView(view: DialView) {
        dialView = view
    }

    override fun load() = requestDials()

    @SuppressLint("CheckResult")
    override fun requestDials() {
        val remoteConfig = AppApplciation.remoteConfig
        remoteConfig.activate()
        val baseUrl = remoteConfig.getString("otav2_url")
        // Without an http base URL no request is made. The view is still told that loading is
        // complete, so it stops waiting.
        if (!baseUrl.startsWith("http")) {
            dialView?.onLoadComplete()
            return
        }
        val context = AppApplciation.appContext
        val code = DeviceManager.instance.deviceInfo.platformCode
        // Any earlier request is disposed first, so repeated refreshes do not leave two requests
        // running.
        disposable?.dispose()
        disposable = ApiClient.instance.getRetrofit(baseUrl).create(FirmwareApiService::class.java)
                .getServerTime(AppInfoHolder.instance.getVersionName(context), AppInfoHolder.instance.getVersionCode(context).toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ serverParam = if (it.time == 0L) System.currentTimeMillis() / 1000 else it.time },
                        { e -> ClockDialErrorConsumer(this).accept(e) },
                        ClockDialCheckAction(code, this))
    }

    override fun detach() {
        disposable?.dispose()
        dialView = null
        AppLogger.debug("表盘 presenter 释放")
    }
}
