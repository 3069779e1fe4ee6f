package com.tellatra.baoswatch.function.main.settings;

import android.widget.TextView;

import com.tellatra.baoswatch.base.BaseFragment;
import com.tellatra.pigLollipop.R;

/**
 * The settings page MainActivity holds (it adds it to no tab): a titled page.
 */
public final class SettingsFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_titled;
    }

    @Override
    public void initViews() {
        ((TextView) getView().findViewById(R.id.tv_fragment_title)).setText(R.string.settings);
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
