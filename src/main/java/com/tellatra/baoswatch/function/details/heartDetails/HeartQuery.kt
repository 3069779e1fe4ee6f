package com.tellatra.baoswatch.function.details.heartDetails

import app.watch.bridge.inPeriod
import com.tellatra.baoswatch.bean.HeartRateBean
import io.realm.RealmQuery
import java.util.Calendar
import java.util.Date

/** A watch's heart rates of the day (type 0), week (1) or month (2) of [day] that the fragment shows. */
class HeartQuery(private val bleAddress: String?, private val day: Date, private val fragment: HeartDetailFragment) :
    (RealmQuery<HeartRateBean>) -> Unit {
    override fun invoke(query: RealmQuery<HeartRateBean>) {
        val field = when (fragment.type) {
            1 -> Calendar.WEEK_OF_YEAR
            2 -> Calendar.MONTH
            else -> Calendar.DAY_OF_MONTH
        }
        query.inPeriod(bleAddress, day, field)
    }
}
