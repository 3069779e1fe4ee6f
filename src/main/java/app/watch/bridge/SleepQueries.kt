package app.watch.bridge

import app.watch.core.data.DeviceInfoHolder
import com.tellatra.baoswatch.bean.SleepBean
import com.vicpin.krealmextensions.query
import com.vicpin.krealmextensions.queryFirst
import io.realm.RealmQuery
import java.util.Calendar
import java.util.Date

/** A watch's sleep records of one month (month 1..12). */
class SleepByDayQuery(private val bleAddress: String?, private val year: Int, private val month: Int) :
    (RealmQuery<SleepBean>) -> Unit {
    override fun invoke(query: RealmQuery<SleepBean>) {
        query.equalTo("macAddress", bleAddress).equalTo("year", year).equalTo("month", month)
    }
}

/** A watch's sleep records of one week of the year; the week decides, so weeks across two months are whole. */
class SleepByWeekQuery(private val bleAddress: String?, private val year: Int, private val month: Int, private val weekOfYear: Int) :
    (RealmQuery<SleepBean>) -> Unit {
    override fun invoke(query: RealmQuery<SleepBean>) {
        query.equalTo("macAddress", bleAddress).equalTo("year", year).equalTo("weekOfYear", weekOfYear)
    }
}

/** The bound watch's sleep of one day: its segments in order, and its total. */
object SleepDao {
    private fun RealmQuery<SleepBean>.ofDay(date: Date, total: Boolean) {
        val c = Calendar.getInstance()
        c.time = date
        equalTo("macAddress", DeviceInfoHolder.getInstance().getCurrentDevice().bleAddress)
            .equalTo("year", c.get(Calendar.YEAR)).equalTo("month", c.get(Calendar.MONTH) + 1)
            .equalTo("day", c.get(Calendar.DAY_OF_MONTH)).equalTo("total", total)
    }

    fun querySleepsByDay(date: Date): List<SleepBean> = SleepBean().query { ofDay(date, false) }

    fun queryDaySummary(date: Date): SleepBean? = SleepBean().queryFirst { ofDay(date, true) }
}
