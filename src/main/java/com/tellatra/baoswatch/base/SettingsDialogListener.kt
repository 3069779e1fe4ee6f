/*
 * Handles the two buttons of a CommonDialog: OK opens SettingsIntents.notificationSettingsIntent
 * through the activity and then dismisses, while cancel cancels the dialog.
 */
package com.tellatra.baoswatch.base

import app.watch.core.manager.SettingsIntents

import com.tellatra.baoswatch.view.CommonDialog

class SettingsDialogListener(
    private val dialog: CommonDialog,
    private val activity: BaseActivity)
    : CommonDialog.OnClickBottomListener {

    override fun onOkClick() {
        val settingsIntent = SettingsIntents.notificationSettingsIntent
        activity.startActivity(settingsIntent)
        dialog.dismiss()
    }

    override fun onCancelClick() {
        dialog.cancel()
    }
}
