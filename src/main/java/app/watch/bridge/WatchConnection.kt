package app.watch.bridge

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.util.AppLogger
import app.util.PreferenceStore
import app.watch.common.device.WatchSender
import app.watch.core.event.BusEvent
import band.util.ByteUtils
import band.util.ProtocolConfig
import com.polidea.rxandroidble2.RxBleClient
import com.polidea.rxandroidble2.RxBleConnection
import com.tellatra.baoswatch.bean.GpsBean
import com.tellatra.baoswatch.bean.SportBean
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.save
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.UUID

/**
 * The link to the bound watch over Bluetooth LE (RxAndroidBle): frames to the watch are written to
 * its write characteristic, and what the watch notifies goes to [receiver] (the command parser and
 * its message handler), on the main thread. It also carries the state of the pairing and setup that
 * the message handler drives, and of a file being sent in packets.
 */
class WatchConnection(val context: Context, val address: String) {

    /** What the watch notifies, frame by frame as it arrives. */
    var receiver: ((ByteArray) -> Unit)? = null

    /** Fails the connection when the watch has not answered the setup in time. */
    val connectTimer = ConnectTimer()
    var cameraOpenedByApp = false
    var cameraOpen = false
    /** The watch's settings block as CommandParser reads it (0x02 0x2F), once the watch told it. */
    var settings: Array<*>? = null

    /** A file being sent in packets of [packetSize] bytes. */
    var pendingData: ByteArray? = null
    var packetSize = 160
    var packSum = 0
    var packRemainder = 0

    var isConnected = false
        private set
    private var link: RxBleConnection? = null
    private val disposables = CompositeDisposable()
    private val sender get() = ConnectionManager.instance.watchSender ?: WatchSender(this)

    inner class ConnectTimer {
        private val handler = Handler(Looper.getMainLooper())
        private val timeout = Runnable {
            AppLogger.log("连接超时")
            ConnectionManager.instance.onConnectionLost(this@WatchConnection, "CONNECTION_FAILED_RECONNECT")
        }

        fun start() {
            handler.removeCallbacks(timeout)
            handler.postDelayed(timeout, 30_000)
        }

        fun cancel() = handler.removeCallbacks(timeout)
    }

    /** Connects, subscribes to the watch's notifications and asks the watch whom it is bound to. */
    fun open(client: RxBleClient) {
        connectTimer.start()
        disposables.add(client.getBleDevice(address).establishConnection(false)
                .flatMap { connection ->
                    link = connection
                    connection.setupNotification(NOTIFY_UUID)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { sendCommand(commandBuilder().buildCommand(0x83, 0x02)) }
                .flatMap { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bytes -> receiver?.invoke(bytes) }, { e ->
                    AppLogger.log("连接断开 $e")
                    ConnectionManager.instance.onConnectionLost(this, "CONNECTION_FAILED_RECONNECT")
                }))
    }

    fun close() {
        connectTimer.cancel()
        isConnected = false
        link = null
        disposables.clear()
    }

    /** Writes one frame; frames longer than the link's packet go out in parts. */
    fun sendCommand(bytes: ByteArray) {
        val connection = link ?: return AppLogger.log("未连接 无法发送 " + ByteUtils.toHexString(bytes))
        disposables.add(connection.createNewLongWriteBuilder()
                .setCharacteristicUuid(WRITE_UUID).setBytes(bytes).build()
                .subscribe({}, { e -> AppLogger.log("发送失败 $e") }))
    }

    /** Sends packet [index] of the pending file, or ends the transfer once all [sum] went. */
    fun sendPacket(sum: Int, index: Int) {
        val data = pendingData ?: return
        if (index >= sum) {
            pendingData = null
            EventBus.getDefault().post(BusEvent("DIAL_SEND_END", true))
            return
        }
        if (index == 0) EventBus.getDefault().post(BusEvent("DIAL_SEND_START"))
        val part = data.copyOfRange(index * packetSize, minOf(data.size, (index + 1) * packetSize))
        val head = byteArrayOf((sum shr 8).toByte(), sum.toByte(), (index shr 8).toByte(), index.toByte())
        sendCommand(commandBuilder().buildCommand(0x14, 0x03, head + part))
        EventBus.getDefault().post(BusEvent("DIAL_SEND_PROGRESS", index * 100 / sum))
    }

    /** The watch answered the pairing: the link is in use, the setup goes on. */
    fun onConnected() {
        if (isConnected) return
        isConnected = true
        ConnectionManager.instance.onConnected(this)
        sender.queryFunctions()
    }

    fun onPairFailed() {
        ConnectionManager.instance.onConnectionLost(this, "CONNECTION_FAILED")
    }

    /** The features are known: the watch gets the time and the profile, then the data is read. */
    fun continueSetup() {
        connectTimer.cancel()
        val sender = sender
        sender.syncTime()
        sender.setHourFormat(PreferenceStore.getBoolean("IS_12HOURFORMAT", true))
        sender.sendUserInfo(DeviceManager.instance.userInfo)
        sender.queryBattery()
        sender.queryFirmware()
        sender.queryContactCount()
        sender.querySettings()
        syncData()
    }

    /** Reads today's records and the sport records from the watch. */
    fun syncData() {
        sender.queryDay(java.util.Date())
        sender.querySports()
    }

    /** The watch was unbound: it is forgotten and the link closed. */
    fun removeDevice(mac: String?) {
        AppLogger.log("解除绑定 $mac")
        ConnectionManager.instance.forgetDevice()
    }

    fun resetConnection() {
        ConnectionManager.instance.onConnectionLost(this, "CONNECTION_FAILED")
    }

    /** Stores one sport record of the watch (and its track), once. */
    fun saveHistorySport(map: HashMap<String, Any>) {
        val c = Calendar.getInstance()
        c.clear()
        val year = map["year"] as Int
        c.set(if (year < 2000) year + 2000 else year, map["month"] as Int - 1, map["day"] as Int,
                (map["hour"] ?: map["startHour"]) as Int, (map["minute"] ?: map["startMin"]) as Int, (map["second"] ?: 0) as Int)
        val mac = DeviceManager.instance.deviceInfo.bleAddress
        val id = (c.timeInMillis / 1000).toInt()
        if (SportBean().query { equalTo("id", id).equalTo("macAddress", mac) }.isNotEmpty()) return
        SportBean().apply {
            this.id = id
            macAddress = mac
            date = c.time
            model = (map["type"] as Number).toInt()
            sportTime = ((map["sportTime"] ?: 0) as Number).toLong()
            distance = ((map["sportDistance"] ?: 0) as Number).toFloat() / 1000 // the watch counts metres, the app km
            calories = ((map["sportCalorie"] ?: map["calorie"] ?: 0) as Number).toFloat()
            step = ((map["sportStep"] ?: map["step"] ?: 0) as Number).toInt()
            avgHeart = ((map["avgHeart"] ?: 0) as Number).toInt()
        }.save()
        for (point in map["gpsList"] as? List<*> ?: emptyList<Any>()) {
            val fields = point.toString().split("|")
            GpsBean().apply {
                sportId = id
                lat = fields[fields.size - 2].toDouble()
                lon = fields[fields.size - 1].toDouble()
            }.save()
        }
    }

    /**
     * Frames in the watch's format: 0xBA, flags, the payload's length (2 bytes), 0, the payload's
     * checksum (sum or XOR by [ProtocolConfig.mode]), 0, 0; the payload is the main type, 0, the
     * command id, the values' length (2 bytes) and the values.
     */
    object CommandBuilder {
        fun buildCommand(type: Int, command: Int, data: ByteArray = ByteArray(0)): ByteArray {
            val payload = byteArrayOf(type.toByte(), 0, command.toByte(), (data.size shr 8).toByte(), data.size.toByte()) + data
            val checksum = if (ProtocolConfig.mode == 0) ByteUtils.checksumSum(payload) else ByteUtils.checksumXor(payload)
            return byteArrayOf(0xBA.toByte(), 0, (payload.size shr 8).toByte(), payload.size.toByte(), 0, checksum.toByte(), 0, 0) + payload
        }

        /** Binds the watch to this phone: the phone's id and the watch's address, 6 bytes each. */
        fun buildPairCommand(phoneId: ByteArray, mac: String): ByteArray =
                buildCommand(0x83, 0x03, phoneId + ble.sdk.util.ByteUtils.hexToBytes(mac.replace(":", "")))
    }

    companion object {
        val SERVICE_UUID: UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e")
        val WRITE_UUID: UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e")
        val NOTIFY_UUID: UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e")

        fun commandBuilder() = CommandBuilder
    }
}

/** The text of a value the watch sent: bytes as hex, anything else as it prints. */
internal fun Any?.toHexOrString(): String = if (this is ByteArray) ByteUtils.toHexString(this) else toString()
