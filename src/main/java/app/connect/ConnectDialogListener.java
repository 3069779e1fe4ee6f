/*
 * Handles the two buttons of the connect screen's prompt dialog. Both buttons clear the dialog,
 * set canShowDialog back to true so a later check may prompt again, and close the connect screen.
 * Only OK first opens the system Bluetooth settings.
 */
package app.connect;

import android.content.Intent;

import com.tellatra.baoswatch.function.connect.ConnectActivity;
import com.tellatra.baoswatch.view.CommonDialog;

public final class ConnectDialogListener implements CommonDialog.OnClickBottomListener {

    public final ConnectActivity activity;
    public final CommonDialog dialog;

    public ConnectDialogListener(ConnectActivity activity, CommonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancelClick() {
        this.activity.canShowDialog = true;
        this.dialog.cancel();
        this.activity.finish();
    }

    @Override
    public void onOkClick() {
        // The standard Android settings action, so the user lands on the phone's own Bluetooth
        // page before this screen closes.
        this.activity.startActivity(new Intent("android.settings.BLUETOOTH_SETTINGS"));
        this.activity.canShowDialog = true;
        this.dialog.dismiss();
        this.activity.finish();
    }
}
