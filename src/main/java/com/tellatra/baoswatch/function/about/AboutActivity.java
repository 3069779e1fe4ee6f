package com.tellatra.baoswatch.function.about;

import android.view.View;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.pigLollipop.R;

/**
 * About the app: a titled screen that goes back.
 */
public final class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_titled;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.l_about), true);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View view) {
    }
}
