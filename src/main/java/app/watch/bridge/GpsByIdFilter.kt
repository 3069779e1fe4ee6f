package app.watch.bridge

import com.tellatra.baoswatch.bean.GpsBean
import io.realm.RealmQuery

/** The track points of one sport session. */
class GpsByIdFilter(private val sportId: Int) : (RealmQuery<GpsBean>) -> Unit {
    override fun invoke(query: RealmQuery<GpsBean>) {
        query.equalTo("sportId", sportId)
    }
}
