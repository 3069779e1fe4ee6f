/*
 * Restarts the connection manager's heartbeat timer. Any earlier heartbeat subscription is
 * disposed and the field cleared first, so only one timer runs at a time. The new Flowable's
 * subscribe and complete hooks get the manager, and its Disposable is kept in the manager for the
 * next restart.
 */
package app.connect;

import app.watch.bridge.ConnectionManager;
import app.watch.core.bridge.HeartbeatCompleteAction;
import app.watch.core.bridge.HeartbeatSubscribeConsumer;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

public final class HeartbeatStarter implements Runnable {

    public static final HeartbeatStarter instance = new HeartbeatStarter();

    @Override
    public final void run() {
        ConnectionManager manager = ConnectionManager.Companion.getInstance();
        Disposable disposable = manager.heartbeatDisposable;
        if (disposable != null) {
            disposable.dispose();
        }

        manager.heartbeatDisposable = null;
        // 15 ticks, one per second, started at once
        manager.heartbeatDisposable = Flowable.intervalRange(0L, 15L, 0L, 1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnSubscribe(new HeartbeatSubscribeConsumer(manager)).doOnComplete(new HeartbeatCompleteAction(manager)).subscribe();
    }
}
