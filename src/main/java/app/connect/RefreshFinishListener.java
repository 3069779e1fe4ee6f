package app.connect;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * This listener is stateless, so one shared instance serves every layout.
 */
public final class RefreshFinishListener implements b.v.a.b.d.e.e {

    public static final RefreshFinishListener instance = new RefreshFinishListener();



    @Override
    public final void a(b.v.a.b.d.b.f layout) {
        ((SmartRefreshLayout) layout).i(2000);
    }


}
