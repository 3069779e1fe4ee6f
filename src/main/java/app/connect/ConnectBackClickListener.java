/*
 * Closes the connect screen when its back control is clicked, with no other cleanup, and returns
 * the user to whatever screen is beneath it.
 */
package app.connect;

import android.view.View;

import com.tellatra.baoswatch.function.connect.ConnectActivity;

public final class ConnectBackClickListener implements View.OnClickListener {

    public final ConnectActivity activity;

    public ConnectBackClickListener(ConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ConnectActivity connectActivity = this.activity;
        connectActivity.finish();
    }
}
