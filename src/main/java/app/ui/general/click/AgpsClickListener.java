/*
 * Handles the AGPS row. It checks the watch link, reads the download address from Firebase Remote
 * Config and fetches the data on a new thread into agps.dat in the app's cache folder. The outcome
 * goes back to the UI thread. There the file path is passed to the connected watch's sender, and a
 * toast shows success or failure.
 */
package app.ui.general.click;

import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tellatra.baoswatch.function.general.SettingGeneralActivity;
import com.tellatra.pigLollipop.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.AppLogger;
import app.watch.bridge.ConnectionManager;
import app.watch.common.device.WatchSender;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The AGPS row: while the watch is connected, downloads the AGPS data (remote agps_url) and sends
 * it to the watch.
 */
public final class AgpsClickListener implements View.OnClickListener {

    public final SettingGeneralActivity activity;

    public AgpsClickListener(SettingGeneralActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!ConnectionManager.Companion.getInstance().isConnected()) {
            activity.showToastResource(R.string.device_state_not_conn);
            return;
        }
        String url = FirebaseRemoteConfig.getInstance().getString("agps_url");
        File file = new File(activity.getCacheDir(), "agps.dat");
        activity.showToastResource(R.string.agps_updating);
        // OkHttp's execute blocks, so the download runs on its own thread rather than the main
        // one.
        new Thread(() -> {
            boolean loaded = false;
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(response.body().bytes());
                    }
                    loaded = true;
                }
            } catch (IOException | IllegalArgumentException e) {
                // If the server can't be reached, or agps_url is empty or malformed
                // (Request.Builder then throws IllegalArgumentException), loaded stays false and
                // the error is only logged.
                AppLogger.Companion.warn("agps download " + e);
            }
            // Copied into an effectively final local so the UI lambda can read it.
            boolean done = loaded;
            activity.runOnUiThread(() -> {
                // The sender is read again on the UI thread, since a lost connection sets it to
                // null during the download. In that case the failure toast shows.
                WatchSender sender = ConnectionManager.Companion.getInstance().watchSender;
                if (done && sender != null) {
                    sender.sendAgps(file.getPath());
                    activity.showToastResource(R.string.agps_sent);
                } else {
                    activity.showToastResource(R.string.agps_failed);
                }
            });
        }).start();
    }
}
