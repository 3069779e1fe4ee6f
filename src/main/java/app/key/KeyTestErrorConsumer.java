/*
 * Error callback of the key check request. It only logs a fixed message, so a failed request shows
 * the user no toast and leaves the stored key untouched.
 */
package app.key;

import com.tellatra.baoswatch.function.key.KeyCheckActivity;

import app.util.AppLogger;
import io.reactivex.functions.Consumer;

public final class KeyTestErrorConsumer implements Consumer {
    public static final KeyTestErrorConsumer instance = new KeyTestErrorConsumer();

    @Override
    public final void accept(Object throwable) {
        int i = KeyCheckActivity.defaultValue;
        AppLogger.Companion.info("key 测试失败");
    }
}
