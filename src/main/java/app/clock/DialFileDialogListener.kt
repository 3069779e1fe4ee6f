package app.clock

import com.tellatra.baoswatch.view.CommonDialog

/** The confirm dialog for a picked dial file: OK sends it to the watch. */
class DialFileDialogListener(val dialog: CommonDialog, val path: String) : CommonDialog.OnClickBottomListener {
    override fun onOkClick() {
        dialog.dismiss()
        DialFileSender.send(path)
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}
