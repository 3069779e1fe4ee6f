package app.watch.bridge

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import app.util.AppLogger
import app.util.PreferenceStore
import app.watch.common.device.WatchSender
import app.watch.config.EventChannel
import app.watch.core.data.DeviceInfoHolder
import app.watch.core.event.BusEvent
import app.watch.core.util.system.AppHolder
import com.polidea.rxandroidble2.RxBleClient
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo
import com.tellatra.baoswatch.bean.DeviceInfo
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.save
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * The app's one link to the bound watch: connects to the stored watch (or one picked from the
 * scan), keeps the state and gives the screens the [watchSender] of the connected watch.
 */
class ConnectionManager private constructor() {

    /** The sender of the connected watch, by its type; null while none is connected. */
    @JvmField
    var watchSender: WatchSender? = null

    /** The watch being connected or bound. */
    @JvmField
    var deviceInfo: DeviceInfo? = null

    @JvmField
    var heartbeatDisposable: Disposable? = null

    /** Runs a firmware update of the watch (set by the update's own service). */
    var dfuController: DfuController? = FirmwareDfu

    var connection: WatchConnection? = null
        private set
    private var scanDisposable: Disposable? = null

    val statusNotifier: ConnectionStatusNotifier
        get() = ConnectionStatusNotifier.get()

    private val client: RxBleClient by lazy { RxBleClient.create(AppHolder.application) }

    fun interface DfuController {
        fun startDfu(path: String)
    }

    /** At the service's start: the stored watch, if any, is connected. */
    fun initialize() {
        deviceInfo = queryDeviceInfo()
        connect()
    }

    fun isConnected(): Boolean = connection?.isConnected == true

    fun queryDeviceInfo(): DeviceInfo = DeviceInfoHolder.getInstance().getCurrentDevice()

    /** Connects to the stored watch unless it is connected, unbound or Bluetooth is off. */
    fun connect() {
        val info = queryDeviceInfo()
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (isConnected() || !info.isBind || info.isHandDisConnect || adapter == null || !adapter.isEnabled) return
        deviceInfo = info
        open(info.bleAddress)
    }

    /** Connects to a watch picked from the scan (its DeviceInfo is stored already). */
    fun connect(device: BluetoothDeviceInfo) {
        val address = device.scanResult.bleDevice.macAddress
        deviceInfo = queryDeviceInfo()
        open(address)
    }

    private fun open(address: String) {
        connection?.close()
        val watch = WatchConnection(AppHolder.application, address)
        // Should the parser fail to build, the watch's answers are only logged.
        watch.receiver = runCatching<(ByteArray) -> Unit> { WatchReceiver(watch) }
                .getOrElse { { bytes -> AppLogger.log("未解析 " + band.util.ByteUtils.toHexString(bytes)) } }
        connection = watch
        dispatchState("CONNECTIONNTING")
        AppLogger.log("连接设备 $address")
        watch.open(client)
    }

    /** The watch accepted this phone: its sender is ready and the watch is stored. */
    fun onConnected(watch: WatchConnection) {
        if (watch !== connection) return
        val info = queryDeviceInfo()
        if (!info.isBind) {
            info.bleAddress = watch.address
            info.save()
        }
        deviceInfo = info
        watchSender = when (info.deviceType) {
            "DEVICE_CRP" -> CrpWatchSender(watch)
            "DEVICE_FUNDO" -> KctWatchSender(watch)
            else -> WatchSender(watch)
        }
        PreferenceStore.put("oplayer_device_pair", true)
        app.ui.weather.click.WeatherPresenterImpl.refreshWeather()
    }

    fun onConnectionLost(watch: WatchConnection, state: String) {
        if (watch !== connection) return
        watch.close()
        connection = null
        watchSender = null
        dispatchState(state)
    }

    /** The user (or the watch) unbound the watch: it is forgotten and the link closed. */
    fun forgetDevice() {
        DeviceInfo().deleteAll()
        deviceInfo = null
        connection?.let { onConnectionLost(it, "CONNECTION_FAILED") }
    }

    fun disconnect() {
        queryDeviceInfo().takeIf { it.isBind }?.apply { isHandDisConnect = true }?.save()
        connection?.let { onConnectionLost(it, "CONNECTION_FAILED") }
    }

    /** Scans for watches; [stopScan] ends it. */
    fun startScan(onFound: (com.polidea.rxandroidble2.scan.ScanResult) -> Unit) {
        stopScan()
        scanDisposable = client.scanBleDevices(com.polidea.rxandroidble2.scan.ScanSettings.Builder().build())
                .subscribe(onFound) { e -> AppLogger.log("扫描失败 $e") }
    }

    fun stopScan() {
        scanDisposable?.dispose()
        scanDisposable = null
    }

    fun dispatchState(state: String) = statusNotifier.notifyStatus(state)

    fun setDeviceMode(mode: Int) {
        watchSender?.setDeviceMode(mode)
    }

    fun sendTodayQuery(date: Date) {
        watchSender?.queryDay(date)
    }

    fun resumeFirmwareUpdate(path: String?) {
        if (path != null) dfuController?.startDfu(path)
    }

    /** After a firmware update the watch restarts: the DFU mark goes and it is connected again. */
    fun finishFirmwareUpdate() {
        queryDeviceInfo().takeIf { it.isBind }?.apply { isDFU = false }?.save()
        connection?.let { onConnectionLost(it, "CONNECTION_FAILED_RECONNECT") }
        connect()
    }

    companion object {
        val instance: ConnectionManager by lazy { ConnectionManager() }

        fun isCameraOpen(device: WatchConnection): Boolean = device.cameraOpen

        /** The watch's shutter: takes a photo on the open camera screen, else opens it. */
        fun openCamera(device: WatchConnection) {
            if (device.cameraOpen) {
                EventBus.getDefault().post(BusEvent(EventChannel.CAMERA, "TAKE_PHOTO"))
            } else {
                val context = AppHolder.application
                context.startActivity(Intent().setClassName(context, "com.tellatra.baoswatch.function.camera.CameraActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
