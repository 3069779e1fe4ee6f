/*
 * Help screen. It sets the toolbar title and wires the FAQ, feedback, suggestion and diagnostics
 * rows. It then activates the last fetched Firebase Remote Config values and shows a fix-promise
 * label only when "issue_fix_promise_display" is exactly "1".
 */
package com.tellatra.baoswatch.function.help;

import android.view.View;
import android.widget.RelativeLayout;

import app.ViewIds;
import app.help.HelpDiagnosticsClick;
import app.help.HelpFeedbackClick;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.base.BaseActivity;
import com.tellatra.baoswatch.function.help.suggestion.GiveSuggestionActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.tellatra.pigLollipop.R;

import kotlin.jvm.internal.Intrinsics;

public final class HelpActivity extends BaseActivity {


    @Override
    public int getLayoutId() {
        return R.layout.activity_help;
    }

    @Override
    public void initViews() {
        String title = getString(R.string.settings_help);
        Intrinsics.checkNotNullExpressionValue(title, "getString(R.string.settings_help)");
        setupToolbar(title, true);
        ((RelativeLayout)findViewById(ViewIds.rl_faq)).setOnClickListener(helpView -> {});
        ((RelativeLayout)findViewById(ViewIds.rl_feed)).setOnClickListener(new HelpFeedbackClick(this));
        ((RelativeLayout)findViewById(R.id.rl_suggestion)).setOnClickListener(v -> navigateTo(GiveSuggestionActivity.class));
        ((RelativeLayout)findViewById(ViewIds.rl_diagnostics)).setOnClickListener(new HelpDiagnosticsClick(this));
        FirebaseRemoteConfig remoteConfig = AppApplciation.Companion.getRemoteConfig();
        // activate() applies earlier fetched values and returns a Task without blocking. The read
        // below does not wait for it, so it may still see the values that were active before this
        // call.
        remoteConfig.activate();
        String showIssueFixPromise = remoteConfig.getString("issue_fix_promise_display");
        Intrinsics.checkNotNullExpressionValue(showIssueFixPromise, "firebaseRemoteConfig.getString(key)");
        // Any other value leaves ttv_fix with its layout visibility.
        if (Intrinsics.areEqual(showIssueFixPromise, "1")) {
            ((ThemeTextView)findViewById(ViewIds.ttv_fix)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
    }

}
