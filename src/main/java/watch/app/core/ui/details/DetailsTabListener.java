package watch.app.core.ui.details;

import com.tellatra.baoswatch.function.details.DetailsActivity;
import com.tellatra.baoswatch.view.NoScrollViewPager;
import com.tellatra.baoswatch.view.navigationtabstrip.NavigationTabStrip;
import com.tellatra.pigLollipop.R;

/** The day / week / month tabs of the details screen: a picked tab shows the page of the same index. */
public final class DetailsTabListener implements NavigationTabStrip.OnTabStripSelectedIndexListener {
    private final DetailsActivity activity;

    public DetailsTabListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTabSelected(String title, int index) {
        ((NoScrollViewPager) activity.findViewById(R.id.nvp_detail)).setCurrentItem(index);
    }

    @Override
    public void onEndTabSelected(String title, int index) {
    }
}
