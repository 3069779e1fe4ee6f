package app.watch.core.function.contact

import android.view.View
import app.watch.bridge.ConnectionManager
import com.tellatra.baoswatch.bean.ContactBean
import com.tellatra.baoswatch.function.contact.ContactActivity
import com.tellatra.pigLollipop.R
import com.vicpin.krealmextensions.deleteAll
import com.vicpin.krealmextensions.save

/**
 * Save: the list on screen replaces the stored contacts and goes to the connected watch; without
 * a watch the contacts are only stored and the not-connected toast shows.
 */
class SaveContactsClickListener(private val activity: ContactActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        ContactBean().deleteAll()
        activity.contacts.forEach { it.save() }
        val sender = ConnectionManager.instance.watchSender
        if (sender == null) {
            activity.showToast(activity.getString(R.string.device_state_not_conn))
            return
        }
        sender.sendContacts(activity.contacts)
        activity.finish()
    }
}
