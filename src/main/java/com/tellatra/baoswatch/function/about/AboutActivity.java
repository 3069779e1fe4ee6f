/*
 * Fills the about screen from initViews alone: the toolbar title, the app label with its version,
 * and a row that opens the key check. initData, initListeners and onClick stay empty.
 */
package com.tellatra.baoswatch.function.about;

import android.view.View;
import android.widget.TextView;

import app.util.AppInfoHolder;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.key.KeyCheckActivity;
import com.tellatra.pigLollipop.R;

/**
 * About the app: its name and version as the package gives them, and the activation key check.
 */
public final class AboutActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews() {
        // The label comes from the application's manifest entry through PackageManager, joined to
        // the version name by one space.
        setupToolbar(getString(R.string.l_about), true);
        ((TextView) findViewById(R.id.tv_about_app)).setText(getApplicationInfo().loadLabel(getPackageManager()) + " " + AppInfoHolder.instance.getVersionName(this));
        findViewById(R.id.rl_key).setOnClickListener(v -> navigateTo(KeyCheckActivity.class));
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
