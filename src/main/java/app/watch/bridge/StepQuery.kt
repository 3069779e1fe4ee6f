package app.watch.bridge

import com.tellatra.baoswatch.bean.StepBean
import io.realm.RealmQuery
import java.util.Calendar
import java.util.Date

/** A watch's step records of the week around [date]: the hourly ones, or the day totals. */
class StepQuery(private val bleAddress: String?, private val hourly: Boolean, private val date: Date) :
    (RealmQuery<StepBean>) -> Unit {
    override fun invoke(query: RealmQuery<StepBean>) {
        query.inPeriod(bleAddress, date, Calendar.WEEK_OF_YEAR).equalTo("hourly", hourly)
    }
}

/** A watch's step records of the day of [date]: the hourly ones, or the day's total. */
class DayStepFilter(private val bleAddress: String?, private val hourly: Boolean, private val date: Date) :
    (RealmQuery<StepBean>) -> Unit {
    override fun invoke(query: RealmQuery<StepBean>) {
        query.inPeriod(bleAddress, date, Calendar.DAY_OF_MONTH).equalTo("hourly", hourly)
    }
}

/** A watch's step records of the month of [date]: the hourly ones, or the day totals. */
class MonthStepFilter(private val bleAddress: String?, private val hourly: Boolean, private val date: Date) :
    (RealmQuery<StepBean>) -> Unit {
    override fun invoke(query: RealmQuery<StepBean>) {
        query.inPeriod(bleAddress, date, Calendar.MONTH).equalTo("hourly", hourly)
    }
}
