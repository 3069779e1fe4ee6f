package app.watch.core.base;

/**
 * A presenter bound to its screen: attached when the screen starts and released with it
 * (BaseActivity releases each one on destroy), so it holds the screen no longer.
 */
public interface Releasable<V extends BaseView> {

    void attachView(BaseView view);

    void detachView();

    default void release() {
        detachView();
    }
}
