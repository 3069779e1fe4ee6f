/*
 * This Robolectric test calls GoogleFitHistory.requestFitPermission with no sign-in account
 * stored. It checks that the call starts an activity for result with request code 1. It also
 * checks that the GOOGLE_FIT_IS_OPEN preference stays false afterwards.
 */
package app.fit.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import app.util.PreferenceStore;
import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.AppApplciation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** With no signed-in account, asking for Fit opens the sign-in for request 1 and leaves Fit off. */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitPermissionTest {

    @Test
    public void askingWithoutAnAccountOpensTheSignIn() {
        // The Robolectric application is handed to AppHolder and AppApplciation before any app
        // code runs, so code reading a context from either finds one.
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        AppApplciation.Companion.setSContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleFitHistory.companion.getInstance().requestFitPermission(activity);
        // Robolectric's getNextStartedActivityForResult returns null when nothing was started, so
        // a missing sign-in makes the next line fail with a NullPointerException rather than an
        // assertion error.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, started.requestCode);
        assertFalse(PreferenceStore.Companion.getBoolean("GOOGLE_FIT_IS_OPEN", false));
    }
}
