/*
 * Error handler for the server time request that only logs the failure and leaves the time holder
 * untouched.
 */
package app.firmware.listeners;

import app.util.AppLogger;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class TimeErrorConsumer implements Consumer {
    /**
     * A single stateless instance serves every subscription.
     */
    public static final TimeErrorConsumer instance = new TimeErrorConsumer();

    public TimeErrorConsumer() {
    }

    @Override
    public final void accept(Object value) {
        Throwable it = (Throwable) value;

        AppLogger.Companion.info(Intrinsics.stringPlus("请求时间失败 ", it));
    }
}
