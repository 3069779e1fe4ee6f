package app.watch.bridge

import android.util.Log
import com.tellatra.baoswatch.bean.SleepBean
import com.vicpin.krealmextensions.delete
import com.vicpin.krealmextensions.save
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Calendar

/**
 * Stores one night of sleep as the watch reports it: [year, month, day, segments], each segment a
 * map of sleepMode (0 awake, 1 light, 2 deep) and its start sleepHour:sleepMinute. A segment lasts
 * until the next one starts; the day's total adds up the light and deep minutes. A night sent
 * again replaces the stored one.
 */
class HistorySleepObserver : Observer<Array<Any>> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(objects: Array<Any>) {
        val year = objects[0] as Int
        val month = objects[1] as Int
        val day = objects[2] as Int
        val segments = (objects[3] as List<*>).map { it as Map<*, *> }
        val mac = HealthDataStore.bleAddress
        SleepBean().delete {
            equalTo("macAddress", mac).equalTo("year", year).equalTo("month", month).equalTo("day", day)
        }
        val dayStart = Calendar.getInstance()
        dayStart.clear()
        dayStart.set(year, month - 1, day)
        val minutes = segments.map { (it["sleepHour"] as Int) * 60 + it["sleepMinute"] as Int }
        // Segments before the last one that starts later in the day began the evening before.
        val crossing = minutes.indices.lastOrNull { it > 0 && minutes[it] < minutes[it - 1] } ?: 0
        val total = bean(mac, year, month, day, dayStart)
        total.date = dayStart.time
        total.isTotal = true
        for ((i, map) in segments.withIndex()) {
            val segment = bean(mac, year, month, day, dayStart)
            val start = dayStart.clone() as Calendar
            start.add(Calendar.MINUTE, minutes[i] - if (i < crossing) 1440 else 0)
            segment.date = start.time
            segment.hour = minutes[i] / 60
            segment.minute = minutes[i] % 60
            segment.sleepMode = map["sleepMode"] as Int
            segment.subTime = if (i + 1 < minutes.size) (minutes[i + 1] - minutes[i] + 1440) % 1440 else 0
            when (segment.sleepMode) {
                1 -> total.light += segment.subTime
                2 -> total.deep += segment.subTime
            }
            segment.save()
        }
        if (segments.isNotEmpty()) {
            total.save()
        }
    }

    private fun bean(mac: String?, year: Int, month: Int, day: Int, dayStart: Calendar) = SleepBean().apply {
        macAddress = mac
        this.year = year
        this.month = month
        this.day = day
        weekOfYear = dayStart.get(Calendar.WEEK_OF_YEAR)
    }

    override fun onError(e: Throwable) {
        Log.e("HistorySleepObserver", "sleep not stored", e)
    }

    override fun onComplete() {}
}
