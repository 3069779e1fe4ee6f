/*
 * Completion callback of the key check request; it only logs a fixed message once the request
 * stream ends without error.
 */
package app.key;

import com.tellatra.baoswatch.function.key.KeyCheckActivity;

import app.util.AppLogger;
import io.reactivex.functions.Action;

public final class KeyTestCompleteAction implements Action {
    public static final KeyTestCompleteAction instance = new KeyTestCompleteAction();

    @Override
    public final void run() {
        int i = KeyCheckActivity.defaultValue;
        AppLogger.Companion.info("key 测试完成");
    }
}
