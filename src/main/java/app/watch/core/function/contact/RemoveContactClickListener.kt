package app.watch.core.function.contact

import android.view.View
import com.tellatra.baoswatch.bean.ContactBean
import com.tellatra.baoswatch.function.contact.ContactActivity

/** A row's bin icon: hands the contact to the adapter's remove listener. */
class RemoveContactClickListener(
    private val adapter: ContactActivity.SyncContactAdapter,
    private val item: ContactBean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.removeListener?.onRemove(item)
    }
}
