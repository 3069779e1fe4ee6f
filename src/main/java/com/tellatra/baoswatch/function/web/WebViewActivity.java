/*
 * Loads one page in the wv_web WebView, taking the toolbar title and the address from the starting
 * Intent's extras. A missing title falls back to the app name, and a missing or empty address
 * falls back to the bundled help.html asset.
 */
package com.tellatra.baoswatch.function.web;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.watch.core.config.AppConfig;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.pigLollipop.R;

/**
 * Shows the page its caller names (AppConfig.KEY_ACTION_URL) under the caller's title
 * ("activity_action_title"); with no address it shows the app's help page (assets/help.html).
 */
public final class WebViewActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initViews() {
        String title = getIntent().getStringExtra("activity_action_title");
        setupToolbar(title == null ? getString(R.string.app_name) : title, true);
        WebView web = findViewById(R.id.wv_web);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to an external browser.
        web.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra(AppConfig.KEY_ACTION_URL);
        // A missing extra and an empty string both lead to the help page.
        web.loadUrl(url != null && !url.isEmpty() ? url : "file:///android_asset/help.html");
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
