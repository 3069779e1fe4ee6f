package app.main.listeners;

import app.util.AppLogger;

import b.l.a.b.m.d_2;
import b.l.a.b.m.i_2;

import com.tellatra.baoswatch.function.main.MainActivity;

/**
 * 获取云端参数加载
 */
public final class FetchActivateListener implements d_2 {
    public final MainActivity activity;

    /**
     * Completion callback for the remote config fetch. It only logs success or failure; nothing is
     * retried here.
     */
    @Override
    public final void a(i_2 task) {
        if (task.l()) {
            AppLogger.Companion.info("fetchAndActivate  success");
        } else {
            AppLogger.Companion.info("fetchAndActivate  fail");
        }
    }

    public FetchActivateListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
