package app.watch.core.ui.main.install

import app.watch.core.constants.EventCodes
import app.watch.core.event.BusEvent
import com.tellatra.baoswatch.view.CommonDialog
import org.greenrobot.eventbus.EventBus

/** The reset confirmation: OK has the service send DEVICE_RESET to the watch. */
class ResetDialogListener(private val dialog: CommonDialog) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        dialog.dismiss()
        EventBus.getDefault().post(BusEvent(EventCodes.DEVICE_MESSAGE, "DEVICE_RESET"))
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}
