package app.firmware.listeners;

import app.util.AppLogger;

import com.tellatra.baoswatch.bean.FirmAuthorization;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;

import q.v.c.h_2;
import q.v.c.s_2;

public final class ServerTimeConsumer implements o.a.n0.g_2 {
    public ServerTimeConsumer(s_2 longRef) {
        this.accessTimeLimit = longRef;
    }

    @Override
    public final void accept(Object value) {
        s_2 accessTimeLimit = this.accessTimeLimit;
        FirmAuthorization it = (FirmAuthorization) value;
        int defaultFlag = FirmwareUpdateActivity.defaultFlag;
        h_2.e(accessTimeLimit, "$AccessTimeLimit");
        AppLogger.Companion.info(" getServiceTime 返回 " + it + ' ');
        long time;
        // A zero time from the server falls back to the device clock in seconds, e.g. 12345 ms
        // becomes 12.
        if (it.getTime() == 0) {
            AppLogger.Companion.warn(" 服务器返回时间为0  " + it + ' ');
            time = System.currentTimeMillis() / 1000;
        } else {
            time = it.getTime();
        }

        // Overwrites any earlier value in the holder passed in.
        accessTimeLimit.element = time;
    }

    public final s_2 accessTimeLimit;
}
