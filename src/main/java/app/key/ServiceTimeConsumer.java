/*
 * Success callback of the server time request. It stores the returned time in
 * KeyCheckActivity.serviceTime, where KeyTestTask later reads it to sign and send the key check.
 */
package app.key;

import com.tellatra.baoswatch.bean.FirmAuthorization;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;

import app.watch.core.util.DateUtils;
import app.util.AppLogger;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceTimeConsumer implements Consumer {
    public final KeyCheckActivity activity;

    public ServiceTimeConsumer(KeyCheckActivity keyCheckActivity) {
        this.activity = keyCheckActivity;
    }

    @Override
    public final void accept(Object firmAuthorization) {
        int i = KeyCheckActivity.defaultValue;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        AppLogger.Companion logUtil = AppLogger.Companion;
        logUtil.info(" getServiceTime 返回 " + ((FirmAuthorization) firmAuthorization) + " ");
        // A time of 0 is treated as missing: it logs a warning and falls back to the local clock
        // from DateUtils.TimeUtil.currentTime(), so the key check still has a time to use.
        if (((FirmAuthorization) firmAuthorization).getTime() == 0) {
            logUtil.warn(" 服务器返回时间为0  " + ((FirmAuthorization) firmAuthorization) + " ");
            activity.serviceTime = DateUtils.TimeUtil.currentTime();
            return;
        }
        activity.serviceTime = ((FirmAuthorization) firmAuthorization).getTime();
    }
}
