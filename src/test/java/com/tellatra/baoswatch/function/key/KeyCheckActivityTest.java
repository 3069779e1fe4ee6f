/*
 * Goes from AboutActivity to KeyCheckActivity and checks both ways a key is refused. An empty key
 * gives the cant_null toast at once. A typed key goes to StandInServer, whose refusal shows
 * key_test_faile and leaves TEST_KEY_VALUE as an empty string. The server is stopped after the
 * test.
 */
package com.tellatra.baoswatch.function.key;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.function.about.AboutActivity;
import com.tellatra.pigLollipop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.PreferenceStore;
import app.watch.core.util.system.AppHolder;
import server.StandInServer;

/** About shows the app and opens the key check; the licence server refuses every key: the screen says so and no key is kept. */
@RunWith(RobolectricTestRunner.class)
public class KeyCheckActivityTest {

    @Test
    public void emptyKeyIsRefusedAndARefusedKeyIsStoredEmpty() throws Exception {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        StandInServer.start(StandInServer.PORT);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_default);
        // A value is stored first, so the final "" proves the refusal overwrote it. The default
        // "none" passed there would instead show that the key had been removed.
        PreferenceStore.Companion.put("TEST_KEY_VALUE", "earlier");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The about screen's app line must read exactly "Watch 1.0".
        assertEquals("Watch 1.0", ((TextView) about.findViewById(R.id.tv_about_app)).getText().toString());
        about.findViewById(R.id.rl_key).performClick();
        KeyCheckActivity activity = BoundWatch.opened(about, KeyCheckActivity.class);
        Button check = activity.findViewById(R.id.bt_key_check);

        check.performClick();
        // The empty case is checked straight after the click, with no wait for a server answer.
        assertEquals(activity.getString(R.string.cant_null), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_key)).setText("ABCD-1234");
        check.performClick();
        String refused = activity.getString(R.string.key_test_faile);
        // The refusal toast appears only after the server answers, so the test polls for up to 200
        // rounds of 25 ms, about 5 seconds, idling the main looper each round.
        for (int i = 0; i < 200 && !refused.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceStore.Companion.getString("TEST_KEY_VALUE", "none"));
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }
}
