// Stand-in for the CQKCT FunDo DFU library's DfuBaseService (com.cqkct.fundo.dfu): the service that
// updates a watch's firmware. A device library, so plain: the hooks a subclass overrides, and the
// progress note logged when the subclass is in debug mode.
package com.cqkct.fundo.dfu;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

public abstract class DfuBaseService extends Service {
    protected abstract boolean isDebug();

    protected abstract Class<? extends Activity> getNotificationTarget();

    protected void updateForegroundNotification(NotificationCompat.Builder builder) {
    }

    protected void updateErrorNotification(NotificationCompat.Builder builder) {
    }

    protected void updateProgressNotification(NotificationCompat.Builder builder, int progress) {
    }

    public void a(int step, String text) {
        if (isDebug()) Log.d("DfuBaseService", step + " " + text);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
