package app.watch.function.details.temp

import app.watch.bridge.inPeriod
import com.tellatra.baoswatch.bean.TempBean
import com.tellatra.baoswatch.function.details.tempDeatails.TempDetailFragment
import io.realm.RealmQuery
import java.util.Calendar
import java.util.Date

/** A watch's temperatures of the day (rangeType 0), week (1) or month (2) of [date] that the fragment shows. */
class TempQuery(private val bleAddress: String?, private val date: Date, private val fragment: TempDetailFragment) :
    (RealmQuery<TempBean>) -> Unit {
    override fun invoke(query: RealmQuery<TempBean>) {
        val field = when (fragment.rangeType) {
            1 -> Calendar.WEEK_OF_YEAR
            2 -> Calendar.MONTH
            else -> Calendar.DAY_OF_MONTH
        }
        query.inPeriod(bleAddress, date, field)
    }
}
