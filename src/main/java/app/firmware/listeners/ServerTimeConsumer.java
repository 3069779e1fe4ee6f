/*
 * Receives the server time response and stores it in the shared LongRef. When the server sends
 * zero, it falls back to the local clock.
 */
package app.firmware.listeners;

import app.util.AppLogger;

import com.tellatra.baoswatch.bean.FirmAuthorization;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import io.reactivex.functions.Consumer;

public final class ServerTimeConsumer implements Consumer {
    public ServerTimeConsumer(Ref.LongRef longRef) {
        this.accessTimeLimit = longRef;
    }

    @Override
    public final void accept(Object value) {
        FirmAuthorization it = (FirmAuthorization) value;
        Intrinsics.checkNotNullParameter(accessTimeLimit, "$AccessTimeLimit");
        AppLogger.Companion.info(" getServiceTime 返回 " + it + ' ');
        long time;
        if (it.getTime() == 0) {
            AppLogger.Companion.warn(" 服务器返回时间为0  " + it + ' ');
            // The fallback is local time converted to seconds; for example, 12,345,678 ms becomes
            // 12,345.
            time = System.currentTimeMillis() / 1000;
        } else {
            time = it.getTime();
        }

        // This write is what FirmwareVersionReporter later reads and signs, provided it was given
        // the same holder.
        accessTimeLimit.element = time;
    }

    public final Ref.LongRef accessTimeLimit;
}
