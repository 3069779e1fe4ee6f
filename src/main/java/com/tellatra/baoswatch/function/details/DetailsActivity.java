/*
 * Shows the day, week and month detail pages for one kind of health data in a pager, with a
 * three-title tab strip above it. initViews reads the data type from the launching intent and
 * fills the shared fragments list with three pages for that type. It then hands the list to the
 * inner ViewPagerAdapter, which reads the same list for its page count and its pages. The list
 * therefore has to be filled before the adapter is set, and it is cleared again in onDestroy.
 */
package com.tellatra.baoswatch.function.details;

import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.ViewIds;
import watch.app.core.ui.details.DetailsTabListener;
import app.util.AppLogger;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.details.caloriesDeatails.day.CaloriesDetailDayFragment;
import com.tellatra.baoswatch.function.details.caloriesDeatails.month.CaloriesDetailMonthFragment;
import com.tellatra.baoswatch.function.details.caloriesDeatails.week.CaloriesDetailWeekFragment;
import com.tellatra.baoswatch.function.details.distanceDeatails.day.DistanceDetailDayFragment;
import com.tellatra.baoswatch.function.details.distanceDeatails.month.DistanceDetailMonthFragment;
import com.tellatra.baoswatch.function.details.distanceDeatails.week.DistanceDetailWeekFragment;
import com.tellatra.baoswatch.function.details.heartDetails.HeartDetailFragment;
import com.tellatra.baoswatch.function.details.sleepDetails.day.SleepDetailDayFragment;
import com.tellatra.baoswatch.function.details.sleepDetails.month.SleepDetailMonthFragment;
import com.tellatra.baoswatch.function.details.sleepDetails.week.SleepDetailWeekFragment;
import com.tellatra.baoswatch.function.details.stepDeatails.day.StepDetailDayFragment;
import com.tellatra.baoswatch.function.details.stepDeatails.month.StepDetailMonthFragment;
import com.tellatra.baoswatch.function.details.stepDeatails.week.StepDetailWeekFragment;
import com.tellatra.baoswatch.function.details.tempDeatails.TempDetailFragment;
import com.tellatra.baoswatch.view.NoScrollViewPager;
import com.tellatra.baoswatch.view.navigationtabstrip.NavigationTabStrip;
import com.tellatra.pigLollipop.R;

import java.util.ArrayList;
import java.util.List;

import helper.AppHelper;

public final class DetailsActivity extends BaseActivity {
    /**
     * Backing store for ViewPagerAdapter, which uses its size as the page count and returns its
     * entries by position. It is filled once in initViews, and the order of entries is the day,
     * week, month page order.
     */
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initViews() {
        ((NavigationTabStrip) findViewById(ViewIds.nts_date)).setTitles(new int[]{R.string.day, R.string.week, R.string.month});
        ((NavigationTabStrip) findViewById(ViewIds.nts_date)).setTabIndex(0, true);
        ((NavigationTabStrip) findViewById(ViewIds.nts_date)).setOnTabStripSelectedIndexListener(new DetailsTabListener(this));

        ((ImageView) findViewById(ViewIds.iv_back))
                .setColorFilter(ContextCompat.getColor(AppApplciation.Companion.getAppContext(), R.color.toolbarIconColor));

        // A missing extra gives 0, which selects the step pages. Values 3 and 4, and any other
        // value without a case, add nothing, so the pager ends up with zero pages.
        int dataType = getIntent().getIntExtra("TodayDataType", 0);
        AppHelper.replyIntString(dataType, "initViewPager  ", AppLogger.Companion);
        // Day / week / month pages for the selected data type
        switch (dataType) {
            case 0:
                fragments.add(new StepDetailDayFragment());
                fragments.add(new StepDetailWeekFragment());
                fragments.add(new StepDetailMonthFragment());
                break;
            case 1:
                // Heart and temperature reuse one fragment class, and the integer argument 0, 1, 2
                // follows the same day, week, month order as the tab titles set above.
                fragments.add(new HeartDetailFragment(0));
                fragments.add(new HeartDetailFragment(1));
                fragments.add(new HeartDetailFragment(2));
                break;
            case 2:
                fragments.add(new SleepDetailDayFragment());
                fragments.add(new SleepDetailWeekFragment());
                fragments.add(new SleepDetailMonthFragment());
                break;
            case 5:
                fragments.add(new TempDetailFragment(0));
                fragments.add(new TempDetailFragment(1));
                fragments.add(new TempDetailFragment(2));
                break;
            case 6:
                fragments.add(new DistanceDetailDayFragment());
                fragments.add(new DistanceDetailWeekFragment());
                fragments.add(new DistanceDetailMonthFragment());
                break;
            case 7:
                fragments.add(new CaloriesDetailDayFragment());
                fragments.add(new CaloriesDetailWeekFragment());
                fragments.add(new CaloriesDetailMonthFragment());
                break;
            default:
                break;
        }

        ((NoScrollViewPager) findViewById(ViewIds.nvp_detail)).setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        ((NoScrollViewPager) findViewById(ViewIds.nvp_detail)).setOffscreenPageLimit(3);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    /**
     * Declared as an inner (non-static) class so it can read the enclosing activity's fragments
     * list directly rather than holding its own copy.
     */
    public final class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Position must lie in 0 to size minus 1. With an empty list, getCount returns 0 and
            // this method is never asked for a page.
            return fragments.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled here, by closing the screen. Clicks on any other view are
        // ignored.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and drops the list's references to the fragment instances
        // created in initViews.
        fragments.clear();
    }
}
