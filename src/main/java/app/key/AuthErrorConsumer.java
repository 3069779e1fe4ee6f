/*
 * Error callback for the server time request started from the key check screen. It logs the
 * throwable after a fixed prefix and posts a FIRMWARE_UPDATE_END bus event carrying false to
 * EventBus subscribers.
 */
package app.key;

import com.tellatra.baoswatch.function.key.KeyCheckActivity;

import app.watch.core.event.BusEvent;
import app.util.AppLogger;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;
import org.greenrobot.eventbus.EventBus;

public final class AuthErrorConsumer implements Consumer {
    public static final AuthErrorConsumer instance = new AuthErrorConsumer();

    @Override
    public final void accept(Object throwable) {
        int i = KeyCheckActivity.defaultValue;
        AppLogger.Companion.info(Intrinsics.stringPlus("请求授权失败 ", throwable));
        EventBus.getDefault().post(new BusEvent("FIRMWARE_UPDATE_END", Boolean.FALSE));
    }
}
