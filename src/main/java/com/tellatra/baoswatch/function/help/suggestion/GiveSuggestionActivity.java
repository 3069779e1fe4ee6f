/*
 * Shows the suggestion form; the send button is wired to SuggestionSendClick in initViews, and the
 * remaining hooks and onClick do nothing.
 */
package com.tellatra.baoswatch.function.help.suggestion;

import android.view.View;

import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.pigLollipop.R;

import app.help.suggestion.SuggestionSendClick;

/** A suggestion for the app: a message sent by email (SuggestionSendClick). */
public final class GiveSuggestionActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_give_suggestion;
    }

    @Override
    public void initViews() {
        setupToolbar(getString(R.string.give_suggestion), true);
        // The tap is handled by SuggestionSendClick, not by this activity's empty onClick.
        findViewById(R.id.cd_send).setOnClickListener(new SuggestionSendClick(this));
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
    }
}
