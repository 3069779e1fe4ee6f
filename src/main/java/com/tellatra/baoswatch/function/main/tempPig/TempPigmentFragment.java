/*
 * Shows the titled layout with the temperature string as its title; it loads and refreshes no
 * data.
 */
package com.tellatra.baoswatch.function.main.tempPig;

import android.widget.TextView;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.pigLollipop.R;

/**
 * The pig app's temperature tab (menu tab_history_pig): a titled page.
 */
public final class TempPigmentFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        // SettingsFragment uses the same layout; only the title set in initViews differs.
        return R.layout.fragment_titled;
    }

    @Override
    public void initViews() {
        ((TextView) getView().findViewById(R.id.tv_fragment_title)).setText(R.string.str_main_temp);
    }

    @Override
    public void loadInitialData() {
    }

    @Override
    public void onVisibleDataLoaded() {
    }

    @Override
    public void refreshData() {
    }
}
