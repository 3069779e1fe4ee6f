/*
 * Shows the welcome screen, hooks a reveal listener onto the background layout, and makes sure a
 * DEVICE_MAC preference exists by generating one when the stored value equals the default.
 * navigateNext opens the privacy policy screen while IS_FIRST is true, which is also its default,
 * and the main screen otherwise, then finishes this activity.
 */
package com.tellatra.baoswatch.function.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.ViewIds;
import app.onboard.listeners.WelcomeRevealListener;
import app.util.PreferenceStore;

import com.tellatra.baoswatch.function.main.MainActivity;

import java.util.UUID;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Ref;

public final class WelcomeActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    public long splashDuration = 1000L;
    public long animationDuration = 1500L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(com.tellatra.pigLollipop.R.layout.activity_welcome);

        // Mutable boolean holder, starting false, that the reveal listener can read and set across
        // layout passes.
        final Ref.BooleanRef playFlag = new Ref.BooleanRef();

        PreferenceStore.Companion.getBoolean("IS_FIRST", true);
        RelativeLayout background = (RelativeLayout)this.findViewById(ViewIds.rl_bg);
        // If either the view or its observer is missing, the reveal listener is simply not added.
        if (background != null) {
            ViewTreeObserver observer = background.getViewTreeObserver();
            if (observer != null) {
                observer.addOnGlobalLayoutListener(new WelcomeRevealListener(playFlag, this));
            }
        }
        // Without a stored device id, derive a 12-character one from a random UUID
        if("000000000000".equals(PreferenceStore.Companion.getString("DEVICE_MAC", "000000000000"))) {
            // A UUID string has 32 hex digits plus four hyphens; removing the hyphens and keeping
            // the first 12 gives twelve lowercase hex digits.
            String phoneId = StringsKt.replace(UUID.randomUUID().toString(), "-", "", false);
            phoneId = phoneId.substring(0, 12);
            PreferenceStore.Companion.putString("DEVICE_MAC", phoneId);
        }
    }

    public final void navigateNext() {
        this.startActivity((PreferenceStore.Companion.getBoolean("IS_FIRST", true) ? new Intent(this, PrivacyPolicyActivity.class) : new Intent(this, MainActivity.class)));
        // finish takes the welcome screen off the back stack, so pressing Back on the next screen
        // does not return here.
        this.finish();
    }
}
