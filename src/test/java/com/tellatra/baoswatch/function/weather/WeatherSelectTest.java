/*
 * Runs one weather flow end to end under Robolectric. It starts the test server and readies the
 * app context, the remote config defaults and Realm, then stores a position in the user info and
 * connects a StandInWatch through BoundWatch. It checks the packet found under 0x02 and 0x2C. Next
 * it opens WeatherSelectActivity, lays out its list, and taps the first row and then the dialog's
 * positive button. It expects the activity to finish and the same bytes to be sent once more.
 */
package com.tellatra.baoswatch.function.weather;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.watch.bridge.DeviceManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.pigLollipop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

import io.realm.Realm;
import server.StandInServer;
import watch.StandInWatch;
import watch.WatchHost;

/** On connecting, the weather of the user's place comes from the server and goes to the watch; the city is listed and OK sends its weather again. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSelectTest {

    @Test
    public void theFetchedCityIsListedAndOkSendsItsWeather() throws Exception {
        StandInServer.start(StandInServer.PORT);
        AppApplciation.Companion.setSContext(RuntimeEnvironment.getApplication());
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_default);
        Realm.init(RuntimeEnvironment.getApplication());
        // The position is saved before the watch connects, and the test expects the answer the
        // connection brings to name Lisbon.
        UserInfo info = DeviceManager.Companion.getInstance().getUserInfo();
        info.setLatitude(38.72);
        info.setLongitude(-9.14);
        DeviceManager.Companion.getInstance().saveUserInfo(info, false);
        StandInWatch watch = BoundWatch.connect();
        byte[] fetched = BoundWatch.sent(watch, 0x02, 0x2C);
        // Byte 3 of the packet must be 21, and the packet read as UTF-8 text must end with the
        // city name.
        assertEquals(21, fetched[3]);
        assertTrue(new String(fetched, StandardCharsets.UTF_8).endsWith("Lisbon"));
        // The watch's received list is emptied so that the last assert looks only at packets that
        // arrive after the OK press.
        watch.received.clear();

        WeatherSelectActivity activity = Robolectric.buildActivity(WeatherSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_weather);
        // The list is measured and laid out by hand so that it binds its rows now and
        // getChildAt(0) returns the first one.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Lisbon", ((TextView) list.getChildAt(0).findViewById(R.id.tv_weather_city)).getText().toString());
        list.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(activity.isFinishing());
        assertArrayEquals(fetched, BoundWatch.sent(watch, 0x02, 0x2C));
    }

    @After
    public void stop() {
        // Runs even when an assertion fails, so the next test finds no server running and no watch
        // connected.
        StandInServer.stop();
        WatchHost.detach();
    }
}
