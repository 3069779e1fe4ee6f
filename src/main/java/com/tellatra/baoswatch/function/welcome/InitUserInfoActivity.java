/*
 * Hosts the profile wizard pages in a NoScrollViewPager, in a fixed order: height, weight, walking
 * stride, running stride, birthday, blood pressure and goals. The pager opens at currentPage.
 * initData starts a remote config fetchAndActivate, whose completion goes to
 * InitUserInfoFetchListener with this activity.
 */
package com.tellatra.baoswatch.function.welcome;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ViewIds;
import app.onboard.listeners.InitUserInfoFetchListener;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.welcome.goal.GoalsFragment;
import com.tellatra.baoswatch.view.NoScrollViewPager;
import com.tellatra.pigLollipop.R;

/**
 * The profile wizard after the privacy consent: one page per value, in the pager vp_welcome. The
 * pages move it on through currentPage (BaseFragment.nextPage / previousPage).
 */
public final class InitUserInfoActivity extends BaseActivity {
    /**
     * The pager index; it defaults to 0, so the wizard opens on the height page.
     */
    public int currentPage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_init_user_info;
    }

    @Override
    public void initViews() {
        // The order of this list is the order the pages are shown in; adding a page here also adds
        // it to the pager.
        List<Fragment> pages = new ArrayList<>();
        pages.add(new HeightFragment());
        pages.add(new WeightFragment());
        pages.add(new WalkStrideFragment());
        pages.add(new RunStrideFragment());
        pages.add(new BirthdayFragment());
        pages.add(new BloodpressureFragment());
        pages.add(new GoalsFragment());
        NoScrollViewPager pager = findViewById(ViewIds.vp_welcome);
        // A limit equal to the page count keeps all seven fragments alive, so picks on earlier
        // pages survive moving back and forth.
        pager.setOffscreenPageLimit(pages.size());
        pager.setAdapter(new PageAdapter(getSupportFragmentManager(), pages));
        pager.setCurrentItem(currentPage);
    }

    @Override
    public void initData() {
        AppApplciation.Companion.getRemoteConfig().fetchAndActivate().addOnCompleteListener(new InitUserInfoFetchListener(this));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Returns the prebuilt fragment instances by position, and takes its count from the same list
     * initViews filled.
     */
    static final class PageAdapter extends FragmentPagerAdapter {
        private final List<Fragment> pages;

        PageAdapter(FragmentManager fm, List<Fragment> pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }
}
