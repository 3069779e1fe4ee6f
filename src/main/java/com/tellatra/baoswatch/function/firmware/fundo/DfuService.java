/*
 * Firmware-update service built on DfuBaseService. It turns debug mode off and names
 * OplayerDfuNotifiActivity as the notification target. It logs when it is created. It clears the
 * content intent on each foreground, error and progress notification builder the base class passes
 * in.
 */
package com.tellatra.baoswatch.function.firmware.fundo;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.cqkct.fundo.dfu.DfuBaseService;
import com.tellatra.baoswatch.function.firmware.nordicota.OplayerDfuNotifiActivity;

public class DfuService extends DfuBaseService {
    public static String TAG = DfuService.class.getSimpleName();

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public Class<? extends Activity> getNotificationTarget() {
        // The base service uses this activity class for its notifications. The activity then
        // forwards to the firmware update screen.
        return OplayerDfuNotifiActivity.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "DfuService onCreate:  已启动");
    }

    @Override
    public void updateForegroundNotification(@NonNull NotificationCompat.Builder nb) {
        //remove the action
        nb.setContentIntent(null);
    }

    @Override
    public void updateErrorNotification(@NonNull NotificationCompat.Builder nb) {
        //remove the action
        nb.setContentIntent(null);
    }

    @Override
    public void updateProgressNotification(@NonNull NotificationCompat.Builder builder, int progress) {
        //remove the action
        builder.setContentIntent(null);
    }
}
