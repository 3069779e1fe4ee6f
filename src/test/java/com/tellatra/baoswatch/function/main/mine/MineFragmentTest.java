/*
 * With a watch connected and a profile named Ada saved through DeviceManager, the Me tab is shown
 * and its name label read. A click on the hour-format button must then clear IS_12HOURFORMAT and
 * post exactly one BusEvent carrying SWITCH_HOUR_TYPE. The class itself subscribes to EventBus,
 * and onEvent fills posted for that check.
 */
package com.tellatra.baoswatch.function.main.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.main.install.InstallFragmentTest;
import com.tellatra.pigLollipop.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util.PreferenceStore;
import app.watch.bridge.DeviceManager;
import app.watch.core.event.BusEvent;
import watch.WatchHost;

/** The Me tab shows the profile's name and switches the watch to the 24-hour clock. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @After
    public void detachWatch() {
        // Runs after each test, pass or fail, so a watch attached by one test does not carry into
        // the next.
        WatchHost.detach();
    }

    /**
     * Collects the data of each BusEvent delivered while this instance is registered; the final
     * assertion needs it to hold SWITCH_HOUR_TYPE alone.
     */
    private final List<Object> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(BusEvent event) {
        posted.add(event.data);
    }

    @Test
    public void showsTheNameAndSwitchesTheHourFormat() throws Exception {
        InstallFragmentTest.connectWatch();
        UserInfo user = new UserInfo();
        user.setName("Ada");
        DeviceManager.Companion.getInstance().saveUserInfo(user, false);
        // Registered only after the profile is saved, so events posted while connecting and saving
        // are not delivered to onEvent and do not land in posted.
        EventBus.getDefault().register(this);
        MineFragment fragment = new MineFragment();
        InstallFragmentTest.show(fragment);

        assertEquals("Ada", ((TextView) fragment.requireView().findViewById(R.id.tv_mine_user_name)).getText().toString());
        fragment.requireView().findViewById(R.id.bt_mine_time_system).performClick();
        // Drains the main looper so work the click posted there runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        // A default of true makes the check fail if the key was never written, so passing proves
        // the click stored false.
        assertFalse(PreferenceStore.Companion.getBoolean("IS_12HOURFORMAT", true));
        assertEquals(List.of("SWITCH_HOUR_TYPE"), posted);
        EventBus.getDefault().unregister(this);
    }
}
