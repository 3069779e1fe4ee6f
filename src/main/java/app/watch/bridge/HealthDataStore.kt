package app.watch.bridge

import app.fit.history.GoogleFitHistory
import app.util.PreferenceStore
import app.watch.core.data.DeviceInfoHolder
import com.tellatra.baoswatch.bean.BOBean
import com.tellatra.baoswatch.bean.HeartRateBean
import com.tellatra.baoswatch.bean.StepBean
import com.tellatra.baoswatch.bean.TempBean
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryFirst
import com.vicpin.krealmextensions.save
import io.realm.RealmObject
import java.util.Calendar
import java.util.Date

/** Stores what the bound watch measures, each record under the watch's address and its date. */
object HealthDataStore {
    /** The watch's timed temperature measurement (enable, startHour, startMin, endHour, endMin, interval). */
    var timedTemperature: Map<String, Any>? = null
        private set

    internal val bleAddress: String?
        get() = DeviceInfoHolder.getInstance().getCurrentDevice().bleAddress

    internal fun calendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /** Saves a reading unless the watch's reading of that time is stored already. */
    private fun <T : RealmObject> T.saveReading(date: Date, fill: T.(String?, Calendar) -> Unit) {
        val mac = bleAddress
        if (query { equalTo("macAddress", mac).equalTo("date", date) }.isEmpty()) {
            fill(mac, calendar(date))
            save()
        }
    }

    fun saveTimedTemperature(map: HashMap<String, Any>) {
        timedTemperature = map
    }

    fun saveTemperature(temp: Float, date: Date) = TempBean().saveReading(date) { mac, c ->
        macAddress = mac
        this.date = date
        year = c.get(Calendar.YEAR)
        month = c.get(Calendar.MONTH) + 1
        day = c.get(Calendar.DAY_OF_MONTH)
        this.temp = temp
    }

    fun saveCurrentTemperature(temp: Float) = saveTemperature(temp, Date())

    fun saveHeartRate(heart: Int, date: Date) = HeartRateBean().saveReading(date) { mac, c ->
        macAddress = mac
        this.date = date
        year = c.get(Calendar.YEAR)
        month = c.get(Calendar.MONTH) + 1
        day = c.get(Calendar.DAY_OF_MONTH)
        heartrate = heart
        GoogleFitHistory.companion.instance.insertOrUpdateData(2, heart.toFloat(), date)
    }

    fun saveRealTimeHeartRate(heart: Int) = saveHeartRate(heart, Date())

    fun saveBloodOxygen(bloodOxygen: Int, date: Date) = BOBean().saveReading(date) { mac, c ->
        macAddress = mac
        this.date = date
        year = c.get(Calendar.YEAR)
        month = c.get(Calendar.MONTH) + 1
        day = c.get(Calendar.DAY_OF_MONTH)
        this.bloodOxygen = bloodOxygen
    }

    fun saveRealTimeBloodOxygen(bloodOxygen: Int) = saveBloodOxygen(bloodOxygen, Date())

    /** The watch's running total of the day: the day's total record takes the new values and time. */
    fun saveRealTimeStep(date: Date, steps: Int, distance: Float, calorie: Float) {
        val total = stepRecord(date, false)
        total.date = date
        total.step = steps
        total.distance = distance
        total.calorie = calorie
        total.save()
        handToFit(total)
    }

    /** A day's stored steps, calories and distance, handed to Google Fit while it is open. */
    internal fun handToFit(total: StepBean) {
        if (!PreferenceStore.getBoolean("GOOGLE_FIT_IS_OPEN", false)) return
        val fit = GoogleFitHistory.companion.instance
        fit.insertOrUpdateStep(total.step, total.date)
        fit.insertOrUpdateData(0, total.calorie, total.date)
        fit.insertOrUpdateData(1, total.distance, total.date)
    }

    /** The stored step record of the hour of [date] (hourly) or of its day, or a new one for it. */
    internal fun stepRecord(date: Date, hourly: Boolean): StepBean {
        val mac = bleAddress
        val c = calendar(date)
        return StepBean().queryFirst {
            equalTo("macAddress", mac).equalTo("hourly", hourly).equalTo("year", c.get(Calendar.YEAR))
                .equalTo("month", c.get(Calendar.MONTH) + 1).equalTo("day", c.get(Calendar.DAY_OF_MONTH))
            if (hourly) equalTo("hour", c.get(Calendar.HOUR_OF_DAY))
        } ?: StepBean().apply {
            macAddress = mac
            this.date = date
            year = c.get(Calendar.YEAR)
            month = c.get(Calendar.MONTH) + 1
            day = c.get(Calendar.DAY_OF_MONTH)
            hour = c.get(Calendar.HOUR_OF_DAY)
            isHourly = hourly
        }
    }
}
