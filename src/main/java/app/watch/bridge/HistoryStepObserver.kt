package app.watch.bridge

import android.util.Log
import app.watch.core.data.DeviceInfoHolder
import app.watch.core.event.BusEvent
import com.tellatra.baoswatch.bean.StepBean
import com.vicpin.krealmextensions.save
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

/**
 * Stores the watch's step history: one record per hour (year "20yy", month, day, hour, step), the
 * hour's distance and calories from the user's walking stride and weight, and raises each day's
 * total to at least the sum of its hours; the pages showing the day hear of it (UPDATE_TYPE_STEP).
 */
class HistoryStepObserver : Observer<List<HashMap<String, Any>>> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(list: List<HashMap<String, Any>>) {
        val user = DeviceInfoHolder.getInstance().getUserInfo()
        val days = LinkedHashMap<String, MutableList<StepBean>>()
        for (map in list) {
            val c = Calendar.getInstance()
            c.clear()
            c.set(map["year"].toString().toInt(), map["month"] as Int - 1, map["day"] as Int, map["hour"] as Int, 0)
            val record = HealthDataStore.stepRecord(c.time, true)
            record.step = map["step"] as Int
            record.distance = record.step * user.walkingStride / 100000f
            record.calorie = user.weight * record.distance * 1.036f
            record.save()
            days.getOrPut("${record.year}-${record.month}-${record.day}") { ArrayList() }.add(record)
        }
        for (hours in days.values) {
            val total = HealthDataStore.stepRecord(hours[0].date, false)
            val sum = hours.sumOf { it.step }
            if (total.step < sum) {
                total.step = sum
                total.distance = hours.sumOf { it.distance.toDouble() }.toFloat()
                total.calorie = hours.sumOf { it.calorie.toDouble() }.toFloat()
                total.save()
                HealthDataStore.handToFit(total)
            }
            EventBus.getDefault().post(BusEvent("UPDATE_TYPE_STEP", total.date))
        }
    }

    override fun onError(e: Throwable) {
        Log.e("HistoryStepObserver", "step history not stored", e)
    }

    override fun onComplete() {}
}
