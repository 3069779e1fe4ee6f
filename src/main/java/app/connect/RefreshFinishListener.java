/*
 * Answers a load-more pull on the device list by closing the load-more indicator after 2000 ms;
 * nothing more is loaded. One shared instance is enough, since it keeps no state.
 */
package app.connect;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

public final class RefreshFinishListener implements OnLoadMoreListener {

    public static final RefreshFinishListener instance = new RefreshFinishListener();



    @Override
    public final void onLoadMore(RefreshLayout layout) {
        ((SmartRefreshLayout) layout).finishLoadMore(2000);
    }


}
