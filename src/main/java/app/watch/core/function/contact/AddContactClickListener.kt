package app.watch.core.function.contact

import android.content.Intent
import android.provider.ContactsContract
import android.view.View
import com.tellatra.baoswatch.function.contact.ContactActivity

/** The add button: opens the phone's contact picker; the pick comes back with REQUEST_CODE_PICK_CONTACT. */
class AddContactClickListener(private val activity: ContactActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        activity.startActivityForResult(intent, ContactActivity.REQUEST_CODE_PICK_CONTACT)
    }
}
