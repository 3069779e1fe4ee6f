/*
 * Keeps SyncContactAdapter.checkedStates in step with the contact checkboxes, keyed by each
 * checkbox's Int tag.
 */
package app.contact.listener

import android.widget.CompoundButton
import com.tellatra.baoswatch.function.contact.ContactActivity

/**
 * 同步联系人选项框选中状态变化时，状态保存到 SyncContactAdapter 的 checkedStates
 * 选项框的 tag 作为 key
 */
class ContactCheckListener(
    private val host: ContactActivity.SyncContactAdapter
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // The tag must already hold an Int, or the cast fails.
        val id = buttonView!!.tag as Int
        if (isChecked) {
            host.checkedStates.put(id, true)
        } else {
            // Unchecked ids are removed rather than stored as false, so a key being present means
            // checked.
            host.checkedStates.delete(id)
        }
    }
}
