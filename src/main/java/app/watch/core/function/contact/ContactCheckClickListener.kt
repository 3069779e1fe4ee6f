package app.watch.core.function.contact

import android.view.View
import android.widget.CheckBox
import app.util.AppLogger
import com.tellatra.baoswatch.bean.ContactBean
import com.tellatra.baoswatch.function.contact.ContactActivity

/** A row's check box tapped: the checked state itself is kept by ContactCheckListener; this logs the pick. */
class ContactCheckClickListener(
    private val adapter: ContactActivity.SyncContactAdapter,
    private val item: ContactBean,
    private val checkBox: CheckBox
) : View.OnClickListener {
    override fun onClick(v: View?) {
        AppLogger.log("contact ${item.contactName} checked ${checkBox.isChecked}, ${adapter.checkedStates.size()} checked")
    }
}
