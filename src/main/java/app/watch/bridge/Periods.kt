package app.watch.bridge

import io.realm.RealmObject
import io.realm.RealmQuery
import java.util.Calendar
import java.util.Date

/**
 * Narrows a query to one watch's records dated in the day (DAY_OF_MONTH), week (WEEK_OF_YEAR,
 * from the locale's first weekday) or month (MONTH) around [date].
 */
internal fun <T : RealmObject> RealmQuery<T>.inPeriod(bleAddress: String?, date: Date, field: Int): RealmQuery<T> {
    val c = Calendar.getInstance()
    c.time = date
    c.set(Calendar.HOUR_OF_DAY, 0)
    c.set(Calendar.MINUTE, 0)
    c.set(Calendar.SECOND, 0)
    c.set(Calendar.MILLISECOND, 0)
    if (field == Calendar.WEEK_OF_YEAR) {
        while (c.get(Calendar.DAY_OF_WEEK) != c.firstDayOfWeek) c.add(Calendar.DAY_OF_MONTH, -1)
    } else if (field == Calendar.MONTH) {
        c.set(Calendar.DAY_OF_MONTH, 1)
    }
    val start = c.time
    c.add(field, 1)
    return equalTo("macAddress", bleAddress).between("date", start, Date(c.timeInMillis - 1))
}
