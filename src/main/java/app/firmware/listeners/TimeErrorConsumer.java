package app.firmware.listeners;

import app.util.AppLogger;

import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import q.v.c.h_2;

/**
 * Stateless single instance for the time request failure; the error is only logged and nothing
 * else changes.
 */
public final class TimeErrorConsumer implements o.a.n0.g_2 {
    public static final TimeErrorConsumer instance = new TimeErrorConsumer();

    public TimeErrorConsumer() {
    }

    @Override
    public final void accept(Object value) {
        Throwable it = (Throwable) value;
        int defaultFlag = FirmwareUpdateActivity.defaultFlag;

        AppLogger.Companion.info(h_2.k("请求时间失败 ", it));
    }
}
