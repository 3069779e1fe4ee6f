package app.watch.common.device

import app.watch.bridge.WatchConnection
import com.tellatra.baoswatch.bean.ContactBean
import com.tellatra.baoswatch.bean.LocalWeatherBean
import com.tellatra.baoswatch.bean.NotificationDate
import com.tellatra.baoswatch.bean.RemindBean
import com.tellatra.baoswatch.bean.UserInfo
import java.io.File
import java.util.Calendar
import java.util.Date

/**
 * The commands the screens send to the bound watch. Each goes out as one frame (see
 * [WatchConnection.CommandBuilder]): a main type, a command id and its values.
 */
open class WatchSender(val connection: WatchConnection) {

    protected fun send(type: Int, command: Int, vararg values: Int) =
            connection.sendCommand(WatchConnection.commandBuilder().buildCommand(type, command, values.map { it.toByte() }.toByteArray()))

    protected fun send(type: Int, command: Int, data: ByteArray) =
            connection.sendCommand(WatchConnection.commandBuilder().buildCommand(type, command, data))

    fun queryBattery() = send(0x04, 0x41)

    fun resetDevice() = send(0x04, 0x43)

    fun findDevice() = send(0x04, 0x50)

    fun onPhoneIdle() = send(0x04, 0x52)

    fun disconnect() = connection.close()

    /** Tells the watch the phone's camera screen opened or closed. */
    fun setCameraOpen(isOpen: Boolean) {
        connection.cameraOpen = isOpen
        if (isOpen) connection.cameraOpenedByApp = true
        send(0x04, 0x46, if (isOpen) 1 else 0)
    }

    fun setHourFormat(is12Hour: Boolean) = send(0x02, 0x22, if (is12Hour) 1 else 0)

    fun setDeviceMode(mode: Int) = send(0x02, 0x28, mode)

    /** Raise-to-wake and flip-wrist, in the form the watch reports them (0x0D 0x4A). */
    fun setGesture(raise: Boolean, wrist: Boolean) = send(0x0D, 0x4A, 0, if (raise) 1 else 0, if (wrist) 1 else 0)

    fun syncTime(date: Date = Date()) {
        val c = Calendar.getInstance().apply { time = date }
        send(0x02, 0x20, c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND))
    }

    fun sendUserInfo(info: UserInfo) {
        val goal = info.stepGoal
        send(0x02, 0x24, info.height.toInt(), info.weight.toInt(), goal shr 16, goal shr 8, goal)
    }

    /** Asks for the records of one day: steps, sleep, heart rate, blood oxygen and temperature. */
    fun queryDay(date: Date) {
        val c = Calendar.getInstance().apply { time = date }
        val day = intArrayOf(c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
        for (command in intArrayOf(0xA3, 0xA2, 0xA4, 0xAF)) send(0x01, command, *day)
        send(0x12, 0x02, *day)
    }

    /** Asks for the sport records the watch holds. */
    fun querySports() = send(0x01, 0xBA)

    fun queryFirmware() = send(0x01, 0x13)

    fun queryFunctions() = send(0x02, 0x41)

    /** Asks how many contacts the watch holds (0x04 0x61). */
    fun queryContactCount() = send(0x04, 0x61)

    /** Asks for the watch's settings block (0x02 0x2F), which [WatchConnection.settings] keeps. */
    fun querySettings() = send(0x02, 0x2F)

    /** Do not disturb on or off: the block's period entry (on, start and end hour and minute), the watch's times kept. */
    fun setDoNotDisturb(open: Boolean) = setPeriod(0x2A, 4, open)

    /** Heart-rate detection on or off: the block's interval-period entry (on, start, end, interval), the rest kept. */
    fun setHeartRateDetection(open: Boolean) = setPeriod(0x2B, 5, open)

    private fun setPeriod(command: Int, entry: Int, open: Boolean) {
        val period = connection.settings?.get(entry) as? Map<*, *> ?: return
        val kept = listOf("startHour", "startMin", "endHour", "endMin", "interval").mapNotNull { period[it] as Int? }
        send(0x02, command, if (open) 1 else 0, *kept.toIntArray())
    }

    fun sendNotification(notification: NotificationDate) {
        val text = "${notification.title ?: ""}\n${notification.content ?: ""}".toByteArray(Charsets.UTF_8)
        send(0x0A, 0x01, text.copyOf(minOf(text.size, 240)))
    }

    /** The reminders (type, hour, minute, weekday bits, on/off) go out one frame each. */
    fun updateReminds(list: List<RemindBean>) {
        for (remind in list) send(0x02, 0x26, *remindValues(remind), if (remind.open) 1 else 0)
    }

    fun deleteRemind(remind: RemindBean) = send(0x02, 0x27, *remindValues(remind))

    private fun remindValues(remind: RemindBean) =
            intArrayOf(remind.type ?: 0, remind.startHour ?: 0, remind.startMinute ?: 0, Integer.parseInt(remind.repeat ?: "0", 2))

    fun sendContacts(contacts: List<ContactBean>) {
        for ((index, contact) in contacts.withIndex()) {
            val text = "${contact.contactName ?: ""}\n${contact.contactPhone ?: ""}".toByteArray(Charsets.UTF_8)
            send(0x04, 0x62, byteArrayOf(index.toByte(), contacts.size.toByte()) + text)
        }
    }

    /** The temperature offset, as a sign and the whole and tenth degrees. */
    fun sendTemperatureCompensation(positive: Boolean, integerPart: Int, decimalPart: Int) =
            send(0x12, 0x05, if (positive) 1 else 0, integerPart, decimalPart)

    /** A city's weather, today's then the forecast days': the rows' count, each row's month, day and °C, the city's name. */
    fun sendWeather(rows: List<LocalWeatherBean>) {
        val days = rows.flatMap { listOf(it.date.substring(5, 7).toInt(), it.date.substring(8).toInt(), Math.round(it.currTemp.toFloat())) }
        send(0x02, 0x2C, byteArrayOf(rows.size.toByte()) + days.map { it.toByte() } + rows[0].cityName.toByteArray(Charsets.UTF_8))
    }

    /** Starts sending a file (dial, AGPS data) in packets; the watch's answers drive the rest. */
    fun sendFile(path: String) = sendData(FILE_DIAL, File(path).readBytes())

    fun sendAgps(path: String) = sendData(FILE_AGPS, File(path).readBytes())

    protected fun sendData(fileType: Int, data: ByteArray) {
        connection.pendingData = data
        val size = data.size
        send(0x14, 0x01, fileType, size shr 24, size shr 16, size shr 8, size)
    }

    companion object {
        const val FILE_DIAL = 1
        const val FILE_AGPS = 2
    }
}
