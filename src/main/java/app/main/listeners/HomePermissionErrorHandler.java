/*
 * Singleton RxJava error consumer that writes one fixed log line. The Throwable is cast but never
 * logged, so the error's details are not recorded.
 */
package app.main.listeners;

import app.util.AppLogger;

import io.reactivex.functions.Consumer;

/**
 * 首页权限请求错误处理
 */
public final class HomePermissionErrorHandler implements Consumer {
    public static final HomePermissionErrorHandler instance = new HomePermissionErrorHandler();

    @Override
    public final void accept(Object obj) {
        Throwable th = (Throwable) obj;
        AppLogger.Companion.info("\u9996\u9875\u8bf7\u6c42\u6743\u9650\u5931\u8d25");
    }
}
