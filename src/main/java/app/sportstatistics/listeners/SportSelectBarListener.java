/*
 * Passes the select bar's index straight to the nvp_detail pager, so bar positions must match the
 * order of the pager's pages.
 */
package app.sportstatistics.listeners;

import app.ViewIds;

import com.tellatra.baoswatch.function.sportStatistics.SportStatisticsActivity;
import com.tellatra.baoswatch.view.NoScrollViewPager;
import com.tellatra.baoswatch.view.SelectBar;

/** Week, month or year on the select bar shows that page. */
public final class SportSelectBarListener implements SelectBar.OnItemClickListener {

    public final SportStatisticsActivity activity;

    public SportSelectBarListener(SportStatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index) {
        ((NoScrollViewPager) activity.findViewById(ViewIds.nvp_detail)).setCurrentItem(index);
    }
}
