/*
 * Turns each status or configuration message from a connected watch, identified by a type and
 * sub-type pair, into a side effect: stored preferences, saved device or health records, media and
 * camera actions, pairing decisions, packet transfer steps, or events posted on the EventBus.
 * handleMessage first lets every registered status checker see the pair. It then walks an if/else
 * ladder on type and sub-type inside a labelled run block, so one pairing branch can stop early
 * while the closing log line still runs. State is shared through the WatchConnection passed in
 * (camera flag, packet counters, pending data, settings) and through PreferenceStore and the
 * current DeviceInfo, and several branches call back into that connection to continue setup, send
 * commands or send the next packet. Each branch casts data to one exact runtime type, so a payload
 * of another type makes the cast throw out of handleMessage.
 */
package app.watch.bridge

import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.media.AudioManager
import android.view.KeyEvent
import app.watch.config.EventChannel
import app.watch.core.data.DeviceInfoHolder
import app.watch.core.ListenerChainHandler
import app.watch.bridge.ConnectionManager
import app.watch.core.event.BusEvent
import app.watch.ui.find.PhoneFinder
import app.util.AppLogger
import app.watch.util.AudioController
import app.watch.util.DeviceKeyHandler
import app.watch.util.HeartRateUtil
import app.util.PreferenceStore
import app.watch.util.SportSyncRunner
import ble.sdk.model.CallBTState
import ble.sdk.model.DialData
import ble.sdk.util.ByteUtils
import app.util.Logger
import com.tellatra.baoswatch.AppApplciation
import com.tellatra.baoswatch.bean.DeviceInfo
import com.tellatra.baoswatch.function.connect.ConnectActivity
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.save
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import java.util.Date
import org.greenrobot.eventbus.EventBus

/**
 * Handles incoming status and configuration messages from watch devices and routes
 * the parsed values into device state, persistence, and event streams.
 *
 * @property device The watch connection used for follow-up commands and state updates.
 */
class DeviceMessageHandler(val device: WatchConnection) {

    /**
     * Dispatches an incoming watch message by its main type and sub type.
     *
     * @param type The main command type reported by the watch.
     * @param subType The command within the main type.
     * @param data The parsed values supplied by the watch data parser for the command.
     */
    @Throws(ParseException::class)
    fun handleMessage(type: Int, subType: Int, data: Any?) {
        // Every checker is called with the pair before any dispatch, so checkers also see types
        // and sub-types that no branch below handles.
        val chain = ListenerChainHandler.get()
        if (chain.statusCheckers.isNotEmpty()) {
            for (checker in chain.statusCheckers) {
                checker.check(type, subType)
            }
        }
        val logger = AppLogger
        logger.log("生理周期返回==" + type + "+" + subType)

        // The label lets the pairing branch leave with return@dispatch; only this block is left,
        // so the final log line after it still runs.
        run dispatch@{
            if (type == 4) { //设备命令
                logger.log("设备命令 mainType = " + type + ",type = " + subType + ",anys = " + data)
                if (subType == 67) {
                    // The payload must be a Boolean or the cast throws. On true, the address is
                    // read and kept before the stored DeviceInfo records are deleted, then passed
                    // to removeDevice before the connection is reset; on false nothing happens.
                    if (data as Boolean) {
                        device.connectTimer.cancel()
                        PreferenceStore.put("oplayer_device_pair", false)
                        val mac = DeviceInfoHolder.getInstance().getCurrentDevice().bleAddress
                        DeviceInfo().deleteAll()
                        device.removeDevice(mac)
                        device.resetConnection()
                    }
                } else if (subType == 69) { //蓝牙配对回复
                    // A successful pair reply takes the same success path as the no-pairing reply
                    // under type -125 (status notice, then onConnected); a failure only calls
                    // onPairFailed.
                    val isSuccess = data as Boolean
                    logger.log("配对是否成功 " + data)
                    if (isSuccess) {
                        ConnectionStatusNotifier.get().notifyStatus("CONNECTION_SUCCESS")
                        device.onConnected()
                    } else {
                        device.onPairFailed()
                        logger.log("配对不成功，已经被其他设备配对")
                    }
                } else if (subType == 65) { //电量
                    val map = data as HashMap<*, *>
                    logger.log("电量返回  " + map)
                    val deviceInfo = DeviceInfoHolder.getInstance().getCurrentDevice()
                    // The value is parsed from its string form, so a map value of 85 gives battery
                    // 85, while a missing key turns into the text "null" and parsing throws
                    // NumberFormatException.
                    deviceInfo.battery = Integer.parseInt(map["DATA_BATTERY"].toString())
                    deviceInfo.save()
                    // Posted sticky, so a subscriber that registers later still receives the
                    // latest battery update.
                    EventBus.getDefault().postSticky(BusEvent("UPDATE_TYPE_BATTERY"))
                } else if (subType == 70) {
                    //手表打开相机
                    logger.log("手表打开相机 " + device.cameraOpenedByApp)
                    // When the app opened the camera itself, the watch's open notice only clears
                    // the flag; otherwise the camera is opened unless it is already open.
                    if (device.cameraOpenedByApp) {
                        device.cameraOpenedByApp = false
                    } else {
                        if (!ConnectionManager.isCameraOpen(device)) {
                            ConnectionManager.openCamera(device)
                        }
                    }
                } else if (subType == 71) {
                    logger.log("手表拍照")
                    // Unlike sub-type 70, this calls openCamera without first checking
                    // isCameraOpen.
                    ConnectionManager.openCamera(device)
                } else if (subType == 72) {
                    logger.log("手表退出拍照")
                    // Clearing the flag here means the next open notice from the watch (sub-type
                    // 70) is not skipped.
                    device.cameraOpenedByApp = false
                    EventBus.getDefault().post(BusEvent(EventChannel.CAMERA, "END_CAMERA"))
                } else if (subType == 97) { //设备端联系人总数
                    val contactCount = data as Int
                    logger.log("收到设备端联系人总数 = " + contactCount)
                    PreferenceStore.put("device_support_contact_number", contactCount)
                } else if (subType == 99) {
                    device.syncData()
                }
            } else if (type == 22) {
                if (subType == 2) {
                    val isDialData = data is DialData
                } else if (subType == 6) {
                    // The dial type must arrive as an Int or the cast throws.
                    PreferenceStore.put("device_dial_type", data as Int)
                }
            } else if (type == 18) { //体温
                if (subType == 9) {
                    val map = data as HashMap<String, Any>
                    logger.log("众动体温定时返回  " + map)
                    // The timed reading map is passed on whole, without checks here.
                    HealthDataStore.saveTimedTemperature(map)
                } else if (subType == 2) { //历史体温
                    val list = data as List<*>
                    logger.log("历史体温 history  temp return  " + list)
                    logger.log("saveTemp  " + list)
                    for (item in list) {
                        val map = item as HashMap<*, *>
                        val temp = map["temperature"] as Double
                        // Readings under 1.0 are skipped: they are neither saved nor followed by
                        // an update event.
                        if (temp < 1.0) {
                            continue
                        }
                        var timestamp = map["timestamp"] as Long
                        // 秒级时间戳转为毫秒
                        if (timestamp.toString().length < 13) {
                            // Any value shorter than 13 digits, such as a 10-digit value, is
                            // multiplied by 1000; a 13-digit value is used unchanged.
                            timestamp *= 1000
                        }
                        val date = Date(timestamp)
                        AppLogger.log("历史体温返回  " + temp + " " + date)
                        HealthDataStore.saveTemperature(temp.toFloat(), date)
                        // One update event is posted for each saved record, not once per list.
                        EventBus.getDefault().post(BusEvent("UPDATE_TYPE_TEMP"))
                    }
                } else if (subType == 3) { //实时体温
                    val genTemp = data as Double
                    logger.log("curr temp return  " + genTemp)
                    HealthDataStore.saveCurrentTemperature(genTemp.toFloat())
                    // The current value is saved and also posted, with the reading attached, on
                    // the temperature_alarm channel.
                    EventBus.getDefault().post(BusEvent("temperature_alarm", genTemp))
                }
            } else if (type == 13) {
                if (subType == 74) { //抬腕 翻腕
                    val tmap = data as HashMap<*, *>
                    // Both keys must hold Booleans; a missing key or another type makes the cast
                    // throw before either flag is stored.
                    val raise = tmap["raise"] as Boolean
                    val wrist = tmap["wrist"] as Boolean
                    PreferenceStore.put("IS_RAISE", raise)
                    PreferenceStore.put("IS_WRIST", wrist)
                    logger.log("--writeGesture raise $raise ")
                    logger.log("--writeGesture wrist $wrist ")
                } else if (subType == 4) {
                    val audiomanager = AudioController.get()
                    // Playback state is read before the play/pause key is sent, and the play state
                    // is refreshed only when nothing was playing beforehand.
                    val isPlays = audiomanager.audioManager.isMusicActive
                    AudioController.sendMediaKey(audiomanager.audioManager, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                    if (!isPlays) audiomanager.updatePlayState()
                } else if (subType == 5) {
                    AudioController.sendMediaKey(AudioController.get().audioManager, KeyEvent.KEYCODE_MEDIA_PAUSE)
                } else if (subType == 6) {
                    val audiomanager = AudioController.get()
                    AudioController.sendMediaKey(audiomanager.audioManager, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
                    // After a previous or next key the play state is refreshed every time, unlike
                    // the play/pause branch.
                    audiomanager.updatePlayState()
                } else if (subType == 7) {
                    val audiomanager = AudioController.get()
                    AudioController.sendMediaKey(audiomanager.audioManager, KeyEvent.KEYCODE_MEDIA_NEXT)
                    audiomanager.updatePlayState()
                } else if (subType == 8) {
                    // Raises or, in the next branch, lowers the music stream by one step with the
                    // system volume UI shown.
                    AudioController.get().audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                } else if (subType == 9) {
                    AudioController.get().audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                } else if (subType == 2) {
                    DeviceKeyHandler.handleKey()
                }
            } else if (type == -127) {
                // Sub-type 2 posts result code 4 with its Boolean only when the payload is a
                // Boolean; sub-types 8, 4 and 6 post codes 1, 2 and 3 with no payload.
                if (subType == 2 && data is Boolean) {
                    val isSuccess = data as Boolean
                    logger.log("回復結果  " + isSuccess)
                    EventBus.getDefault().post(BusEvent(4, isSuccess))
                } else if (subType == 8) {
                    EventBus.getDefault().post(BusEvent(1))
                } else if (subType == 4) {
                    EventBus.getDefault().post(BusEvent(2))
                } else if (subType == 6) {
                    EventBus.getDefault().post(BusEvent(3))
                }
            } else if (type == 2) {
                logger.log("输出type" + subType)
                if (subType == 64) {
                    // Clears dial support and stores a function mask of 0 before continuing setup,
                    // so every later bit check on that mask reads false.
                    PreferenceStore.put("device_support_dial", false)
                    PreferenceStore.put("oplayer_device_function", 0)
                    device.continueSetup()
                } else if (subType == 65) { //设备支持的功能位
                    // For example, a mask of 5121 (bits 0, 10 and 12 set) stores heart rate,
                    // contact and AGPS support as true, while bits 11 and 13 leave the cycle and
                    // pressure flags false.
                    if (data is Int) {
                        PreferenceStore.put("oplayer_device_function", data)
                        PreferenceStore.put("device_support_hr", (data and 0x1) != 0)
                        val isSupport = (data shr 10 and 0x1) != 0
                        PreferenceStore.put("device_support_contact", isSupport)
                        // With contact support, setup is not continued here; the two commands are
                        // sent, and continueSetup is called later from the sub-type 67 call-state
                        // reply.
                        if (isSupport) { //打开蓝牙并查询蓝牙状态
                            val openBT = WatchConnection.commandBuilder().buildCommand(2, 68)
                            val getBTState = WatchConnection.commandBuilder().buildCommand(2, 66)
                            device.sendCommand(openBT)
                            device.sendCommand(getBTState)
                        } else {
                            device.continueSetup()
                        }
                        PreferenceStore.put("device_support_agps", (data shr 12 and 0x1) != 0)
                        PreferenceStore.put("women_cycle_watch", (data shr 11 and 0x1) != 0)
                        PreferenceStore.put("women_pressure", (data shr 13 and 0x1) != 0)
                    }
                } else if (subType == 69) {
                    if (data is Int) {
                        logger.log("receiveBTDada: 打开设备蓝牙3.0返回  " + data)
                    }
                } else if (subType == 47) {
                    logger.log("读取系统配置返回  " + data)
                    // Any non-array payload makes the cast throw before settings is replaced.
                    device.settings = data as Array<*>
                    GlobalScope.launch {
                        data.toHexOrString()
                    }
                } else if (subType == 72) {
                    val objects = data as Array<*>
                    // Only indexes 0 to 9 are read, so the array needs at least ten elements or
                    // indexing throws.
                    Logger.log("生理周期返回==}" + objects[0] + "+" + objects[1] + "+" + objects[2] + "+" + objects[3] +
                            "+" + objects[4] + "+" + objects[5] + "+" + objects[6] + "+" + objects[7] + "+" + objects[8] +
                            "+" + objects[9])
                    logger.log("setMenstrualCycle = true ")
                } else if (subType == 67) { //蓝牙通话状态
                    if (data is CallBTState) {
                        // Only state 0 binds the reported device and stores its name and address,
                        // but continueSetup below runs for every CallBTState payload.
                        if (data.state == 0) {
                            val remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(data.callBTMac)
                            logger.log("receiveBTDada: remoteDevice = " + remoteDevice)
                            // 通过反射发起蓝牙绑定
                            try {
                                // Any failure of the reflective bond call is printed and ignored,
                                // so the name and address are still stored and the event still
                                // posted.
                                remoteDevice.javaClass.getMethod("createBond").invoke(remoteDevice) as Boolean
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            val callBTName = data.callBTName
                            PreferenceStore.put("contact_call_bt_name", callBTName)
                            val address = remoteDevice.address
                            PreferenceStore.put("contact_call_bt_address", address)
                            EventBus.getDefault().post(BusEvent("contacts_device_support"))
                        }
                        device.continueSetup()
                    }
                }
            } else if (type == -125) {
                // A watch that needs no pairing is treated as connected at once.
                if (subType == 1) { //不支持配对 直接链接
                    logger.log("不支持配对 直接链接")
                    ConnectionStatusNotifier.get().notifyStatus("CONNECTION_SUCCESS")
                    device.onConnected()
                } else if (subType == 2) { //校验蓝牙是否支持配对
                    val isNeedPair: Boolean
                    // The map must hold isNeedPair, mac and uuid with these exact types, or a cast
                    // throws before any decision is made.
                    val map = data as HashMap<*, *>
                    isNeedPair = map["isNeedPair"] as Boolean
                    val deviceMac = map["mac"] as String
                    val deviceUUID = map["uuid"] as String
                    logger.log("支持配对  $map")
                    val mac = DeviceInfoHolder.getInstance().getCurrentDevice().bleAddress
                    if (isNeedPair) {
                        val manager = AppApplciation.appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                        // With no running task the class name is null, so the connect screen
                        // counts as not on top.
                        val currentClass = manager.getRunningTasks(1).firstOrNull()?.topActivity?.className // 获取当前activity类名
                        val isConnTop = currentClass == ConnectActivity::class.java.name
                        logger.log("isConnTop   " + isConnTop)
                        if (isConnTop) {
                            // The pair command combines the stored DEVICE_MAC hex string, or its
                            // twelve-digit default when unset, with the current device's BLE
                            // address.
                            val pairCommand = WatchConnection.commandBuilder().buildPairCommand(ByteUtils.hexToBytes(PreferenceStore.getString("DEVICE_MAC", "000000000000")), mac)
                            logger.log("发送配对指令  pairCommand = " + ByteUtils.bytesToHex(pairCommand))
                            device.sendCommand(pairCommand)
                        } else {
                            logger.log("重置重连情况")
                            // Away from the connect screen, pairing is abandoned: a reset event is
                            // posted, stored records are deleted, the device is removed, and a
                            // failure event follows.
                            EventBus.getDefault().post(BusEvent("BLUETOOTH_MESSAGE", "CONNECTION_FAILED_RESET", true))
                            val macAddress = DeviceInfoHolder.getInstance().getCurrentDevice().bleAddress
                            DeviceInfo().deleteAll()
                            device.removeDevice(macAddress)
                            EventBus.getDefault().post(BusEvent("BLUETOOTH_MESSAGE", "CONNECTION_FAILED"))
                        }
                    } else {
                        logger.log("本地保存 " + mac + "  " + PreferenceStore.getString("DEVICE_MAC", "000000000000"))
                        // The pair command is sent in two cases: the reported mac is all F's, or
                        // the stored address without colons matches it ignoring case
                        // (AA:BB:CC:DD:EE:FF matches aabbccddeeff) and the reported uuid equals
                        // the stored DEVICE_MAC.
                        if (deviceMac.equals("FFFFFFFFFFFF", ignoreCase = true)) {
                            val pairCommand = WatchConnection.commandBuilder().buildPairCommand(ByteUtils.hexToBytes(PreferenceStore.getString("DEVICE_MAC", "000000000000")), mac)
                            logger.log("发送配对指令 pairCommand =  " + ByteUtils.bytesToHex(pairCommand))
                            device.sendCommand(pairCommand)
                        } else if (mac.replace(":", "").equals(deviceMac, ignoreCase = true) && deviceUUID.equals(PreferenceStore.getString("DEVICE_MAC", "000000000000"), ignoreCase = true)) {
                            val pairCommand = WatchConnection.commandBuilder().buildPairCommand(ByteUtils.hexToBytes(PreferenceStore.getString("DEVICE_MAC", "000000000000")), mac)
                            logger.log("发送配对指令 pairCommand =  " + ByteUtils.bytesToHex(pairCommand))
                            device.sendCommand(pairCommand)
                        } else {
                            logger.log("被其他设备连接")
                            val macAddress = DeviceInfoHolder.getInstance().getCurrentDevice().bleAddress
                            DeviceInfo().deleteAll()
                            device.removeDevice(macAddress)
                            ConnectionStatusNotifier.get().notifyStatus("CONNECTION_FAILED")
                            EventBus.getDefault().post(BusEvent("BLUETOOTH_MESSAGE", "CONNECTION_FAILED", true))
                            // Leaves the dispatch block so the success notice and onConnected
                            // below are not reached for a device bound elsewhere.
                            return@dispatch
                        }
                        // Both accepted cases reach this point right after sending the pair
                        // command, so the connection is marked successful without waiting for a
                        // reply.
                        logger.log("验证成功")
                        ConnectionStatusNotifier.get().notifyStatus("CONNECTION_SUCCESS")
                        device.onConnected()
                    }
                }
            } else {
                // Any type not matched above lands here and is dispatched by sub-type alone.
                if (subType == 2) { //分包发送开始
                    val objects = data as Array<*>
                    // The first two elements are only cast, so they must be Ints or the cast
                    // throws; the third decides whether the transfer starts.
                    objects[0] as Int
                    objects[1] as Int
                    if (objects[2] as Boolean) {
                        val pendingData = device.pendingData
                        if (pendingData != null) {
                            val size = BigDecimal(pendingData.size.toDouble().toString())
                            val packetSize = BigDecimal(device.packetSize.toDouble().toString())
                            var packs = 0.0
                            try {
                                // The pack count is the size divided by packet size rounded up:
                                // 1000 bytes in 244-byte packets gives 4.098, rounded up to 5. A
                                // zero packet size makes the division throw, which is caught and
                                // leaves packs at 0.
                                packs = size.divide(packetSize, 0, RoundingMode.UP).toDouble()
                            } catch (e: ArithmeticException) {
                            }
                            device.packSum = packs.toInt()
                            // With the same numbers, 1000 % 244 leaves a final partial packet of
                            // 24 bytes.
                            device.packRemainder = pendingData.size % device.packetSize
                            AppLogger.log("数据大小  " + pendingData.size + "  pack_Sum  " + device.packSum + "  pack_remainder  " + device.packRemainder)
                            // Sending starts from packet index 0; the following packets are driven
                            // by the sub-type 4 replies.
                            device.sendPacket(device.packSum, 0)
                        }
                    }
                } else if (subType == 4) { //分包发送回应
                    val objects = data as Array<*>
                    logger.log("发送数据回应  " + objects)
                    // Replies with fewer than three elements are ignored, which stops the
                    // transfer. A success moves to the next index and a failure resends the same
                    // one: sum 5, index 2 gives sendPacket(5, 3) or sendPacket(5, 2).
                    if (objects.size >= 3) {
                        val packSum = objects[0] as Int
                        val packIndex = objects[1] as Int
                        val isSuccess = objects[2] as Boolean
                        logger.log("  数据接收返回   pack_sum  " + packSum)
                        logger.log("  数据接收返回   pack_index  " + packIndex)
                        logger.log("  数据接收返回   issuccess  " + isSuccess)
                        device.sendPacket(packSum, if (isSuccess) packIndex + 1 else packIndex)
                    }
                } else if (subType == 19) { //获取固件信息
                    logger.log("固件信息返回")
                    // Every payload passes this check except an empty String; anything else must
                    // then be an array, or the cast below throws.
                    if (data !is String || data != "") {
                        // The array holds the version String, bracelet type Int and platform code
                        // Int; the two numbers are stored on the current device as strings.
                        val firmwareInfo = data as Array<*>
                        val version = firmwareInfo[0] as String
                        val braceletType = firmwareInfo[1] as Int
                        val platformCode = firmwareInfo[2] as Int
                        val deviceInfo = DeviceInfoHolder.getInstance().getCurrentDevice().apply {
                            this.platformCode = platformCode.toString()
                            this.braceletType = braceletType.toString()
                            this.version = version
                        }
                        deviceInfo.save()
                        logger.log("固件信息返回  " + "version " + version + "  braceletType " + braceletType + "  platformCode " + platformCode)
                        var showHeartRate: Boolean
                        // Whatever the earlier function bit stored, device_support_hr ends up
                        // holding the platform-code check's result, replacing the value written by
                        // the sub-type 65 mask.
                        if (PreferenceStore.getBoolean("device_support_hr", false)) {
                            showHeartRate = HeartRateUtil.supportsHeartRate(platformCode.toString())
                            logger.log("固件信息返回  " + "showHeartRate " + showHeartRate + " ")
                            PreferenceStore.put("device_support_hr", showHeartRate)
                        } else {
                            showHeartRate = HeartRateUtil.supportsHeartRate(platformCode.toString())
                            logger.log("固件信息返回  " + "showHeartRate " + showHeartRate + " ")
                            PreferenceStore.put("device_support_hr", showHeartRate)
                        }
                        EventBus.getDefault().post(BusEvent("FIRMWARE_CHECK_VERSION_AUTO"))
                    }
                } else if (subType == 81) { //查找手机
                    logger.log("查找手机  ")
                    val context = AppApplciation.appContext
                    // Double-checked locking creates at most one PhoneFinder, built with the
                    // application context; start is then called on every find-phone request.
                    if (PhoneFinder.instance == null) {
                        synchronized(PhoneFinder::class.java) {
                            if (PhoneFinder.instance == null) {
                                PhoneFinder.instance = PhoneFinder(context)
                            }
                        }
                    }
                    val finder = PhoneFinder.instance
                    finder?.start()
                } else if (subType == -84) { //实时步数
                    val stepData = data as HashMap<*, *>
                    // Keys must hold an Int step count and Float distance and calorie values. The
                    // record is stamped with the phone's time of receipt, not a time from the
                    // watch.
                    val steps = stepData["DATA_STEP"] as Int
                    val distance = stepData["DATA_DISTANCE"] as Float
                    val calorie = stepData["DATA_CALORIE"] as Float
                    HealthDataStore.saveRealTimeStep(Date(), steps, distance, calorie)
                    logger.log("实时步数返回  " + data)
                } else if (subType == -85) { //实时心率
                    logger.log("实时心率返回  " + data)
                    val heart = data as Int
                    // Zero or negative heart rates are not saved.
                    if (heart > 0) {
                        HealthDataStore.saveRealTimeHeartRate(heart)
                    }
                } else if (subType == -93) { //历史步数
                    logger.log("历史步数返回  " + data)
                    if (data !is String || data != "") {
                        val list = data as List<HashMap<String, Any>>
                        for (map in list) {
                            AppLogger.log("历史计步数据 saveHistoryStep  " + map)
                        }
                        // The list is emitted once through an Observable with no scheduler, so
                        // HistoryStepObserver receives it on the calling thread before
                        // handleMessage continues.
                        val observable = Observable.create(ObservableOnSubscribe<List<HashMap<String, Any>>> { emitter ->
                            emitter.onNext(list)
                            emitter.onComplete()
                        })
                        observable.doOnSubscribe { }.subscribe(HistoryStepObserver())
                    }
                } else if (subType == -92) { //历史心率
                    logger.log("历史心率返回  " + data)
                    if (data !is String || data != "") {
                        for (item in data as List<*>) {
                            val map = item as HashMap<*, *>
                            val date = map["date"] as Date
                            val heart = map["heart"] as Int
                            HealthDataStore.saveHeartRate(heart, date)
                        }
                        // One update event follows the whole list, unlike temperature history,
                        // which posts one per record.
                        EventBus.getDefault().post(BusEvent("UPDATE_TYPE_HR"))
                    }
                } else if (subType == -81) { //历史血氧
                    logger.log("历史血氧返回  " + data)
                    // This branch has no empty-string check, so any payload that is not a List
                    // makes the cast throw. Values of 0 or below are skipped, and no update event
                    // is posted.
                    for (item in data as List<*>) {
                        val map = item as HashMap<*, *>
                        AppLogger.log("  历史血氧返回     " + map)
                        val date = map["date"] as Date
                        val bloodOxygen = map["bo"] as Int
                        if (bloodOxygen > 0) {
                            HealthDataStore.saveBloodOxygen(bloodOxygen, date)
                        }
                    }
                } else if (subType == -78) { //实时血氧
                    if (data !is String || data != "") {
                        logger.log("  实时血氧返回     " + data)
                        // The value must be an Int, and it is saved without any range check.
                        HealthDataStore.saveRealTimeBloodOxygen(data as Int)
                    }
                } else if (subType == -91) { //历史运动
                    if (data is List<*>) {
                        logger.log("历史运动返回  " + data)
                        for (historySport in data) {
                            // Each entry must be a HashMap, or the cast throws midway and the
                            // remaining entries are not saved.
                            device.saveHistorySport(historySport as HashMap<String, Any>)
                        }
                    }
                } else if (subType == -94) { //历史睡眠
                    logger.log("历史睡眠返回  " + data)
                    val objects = data as Array<Any>
                    // The whole array is emitted as a single item, and HistorySleepObserver
                    // receives it on the calling thread.
                    val observable = Observable.just(objects)
                    observable.subscribe(HistorySleepObserver())
                } else if (subType == -70) {
                    if (data is List<*>) {
                        // Payloads that are not a List are ignored without any log line.
                        val syncTask = SportSyncTask(data, device)
                        // the runner stores the records off the main thread, one sync after another
                        SportSyncRunner.instance.tasks.post("syncSportData", syncTask)
                    }
                } else if (subType == -68) { //实时压力
                    if (data !is String || data != "") {
                        logger.log("  实时压力返回     " + data)
                    }
                } else if (subType == -67 && data is List<*>) {
                    // Each item must be a HashMap or the cast throws before the event is posted;
                    // nothing is stored in this branch.
                    for (item in data) {
                        item as HashMap<*, *>
                    }
                    EventBus.getDefault().post(BusEvent("UPDATE_TYPE_PRESSURE"))
                }
            }
        }
        // Runs after every branch, including the early return@dispatch exit, but not when a cast
        // or parse inside the block throws.
        AppLogger.log("OplayerCOMMAND==" + type + "+" + subType)
    }
}
