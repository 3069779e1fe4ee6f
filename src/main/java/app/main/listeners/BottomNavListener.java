/*
 * Switches the main ViewPager to the page that matches a tapped bottom-navigation item. Most items
 * resolve the simple class name of one of the activity's fragment fields. The activity's
 * getFragmentIndex turns that name into a page index, and the page is selected without animation.
 * The today tab goes straight to page 0. Every path returns true, so the tapped item is shown as
 * selected.
 */
package app.main.listeners;

import android.view.MenuItem;

import app.ViewIds;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.view.NoScrollViewPager;
import com.tellatra.pigLollipop.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * 底部导航栏选中监听，切换到对应的页面
 */
public final class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {
    public final MainActivity activity;

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        NoScrollViewPager noScrollViewPager;
        String name;
        // Each case only picks the pager and a fragment class name, and the single page switch
        // follows the switch. The fragment fields are read at tap time, so they must be non-null
        // by then or getClass throws.
        switch (menuItem.getItemId()) {
            case R.id.tab_clockface:
                noScrollViewPager = (NoScrollViewPager) this.activity.findViewById(ViewIds.nsv_main);
                name = this.activity.clockFaceFragment.getClass().getSimpleName();
                break;
            case R.id.tab_history:
                noScrollViewPager = (NoScrollViewPager) this.activity.findViewById(ViewIds.nsv_main);
                name = this.activity.sportFragment.getClass().getSimpleName();
                break;
            case R.id.tab_history_pig:
                noScrollViewPager = (NoScrollViewPager) this.activity.findViewById(ViewIds.nsv_main);
                name = this.activity.tempPigmentFragment.getClass().getSimpleName();
                break;
            case R.id.tab_install:
                noScrollViewPager = (NoScrollViewPager) this.activity.findViewById(ViewIds.nsv_main);
                name = this.activity.installFragment.getClass().getSimpleName();
                break;
            case R.id.tab_install_pig:
                noScrollViewPager = (NoScrollViewPager) this.activity.findViewById(ViewIds.nsv_main);
                name = this.activity.installPigFragment.getClass().getSimpleName();
                break;
            case R.id.tab_mine:
                noScrollViewPager = (NoScrollViewPager) this.activity.findViewById(ViewIds.nsv_main);
                name = this.activity.mineFragment.getClass().getSimpleName();
                break;
            case R.id.tab_sport:
                noScrollViewPager = (NoScrollViewPager) this.activity.findViewById(ViewIds.nsv_main);
                name = this.activity.startSportFragment.getClass().getSimpleName();
                break;
            // This tab skips the name lookup and always selects index 0, so its fragment has to
            // sit first in the pager.
            case R.id.tab_today:
                ((NoScrollViewPager) this.activity.findViewById(ViewIds.nsv_main)).setCurrentItem(0, false);
                return true;
            case R.id.tab_today_pig:
                noScrollViewPager = (NoScrollViewPager) this.activity.findViewById(ViewIds.nsv_main);
                name = this.activity.tempMainPigFragment.getClass().getSimpleName();
                break;
            // Unknown item ids change no page but still report the item as selected.
            default:
                return true;
        }
        // Passing false turns off the smooth-scroll animation.
        noScrollViewPager.setCurrentItem(this.activity.getFragmentIndex(name), false);
        return true;
    }

    public BottomNavListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
