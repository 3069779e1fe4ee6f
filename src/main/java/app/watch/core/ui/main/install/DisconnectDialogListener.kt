package app.watch.core.ui.main.install

import app.watch.bridge.ConnectionManager
import com.tellatra.baoswatch.view.CommonDialog

/**
 * The device tab's disconnect confirmation: OK forgets the bound watch (closing the link) and
 * has the tab show it, Cancel only closes the dialog.
 */
class DisconnectDialogListener(private val dialog: CommonDialog, private val view: InstallView) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        dialog.dismiss()
        ConnectionManager.instance.forgetDevice()
        view.refreshData()
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}
