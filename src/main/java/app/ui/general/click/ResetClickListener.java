/*
 * Handles the reset row. Without a connected watch it shows a toast and stops. Otherwise it builds
 * the common confirmation dialog with the reset title and message and hands the dialog's buttons
 * to a ResetDialogListener that holds the dialog itself.
 */
package app.ui.general.click;

import android.view.View;

import com.tellatra.baoswatch.function.general.SettingGeneralActivity;
import com.tellatra.baoswatch.view.CommonDialog;
import com.tellatra.pigLollipop.R;

import app.dialog.DialogHelper;
import app.watch.bridge.ConnectionManager;
import app.watch.core.ui.main.install.ResetDialogListener;

/** The reset row: while the watch is connected, asks to confirm, then the watch is reset. */
public final class ResetClickListener implements View.OnClickListener {

    public final SettingGeneralActivity activity;

    public ResetClickListener(SettingGeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ConnectionManager.Companion.getInstance().isConnected()) {
            activity.showToastResource(R.string.device_state_not_conn);
            return;
        }
        CommonDialog dialog = DialogHelper.createCommonDialog(activity, activity,
                activity.getString(R.string.settings_reset), activity.getString(R.string.reset_dialog_message));
        // Wired before show(), so the buttons act as soon as the dialog appears.
        dialog.setOnClickBottomListener(new ResetDialogListener(dialog));
        dialog.show();
    }
}
