/*
 * A Realm query filter that keeps only the TempBean rows whose macAddress equals the given
 * address.
 */
package app.watch.core.ui.main.install

import com.tellatra.baoswatch.bean.TempBean
import io.realm.RealmQuery

/** All temperatures of one watch. */
class BleAddressQuery(private val bleAddress: String?) : (RealmQuery<TempBean>) -> Unit {
    override fun invoke(query: RealmQuery<TempBean>) {
        query.equalTo("macAddress", bleAddress)
    }
}
