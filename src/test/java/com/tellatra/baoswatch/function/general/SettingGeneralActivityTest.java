/*
 * Checks the general settings screen in two ways. With a watch connected through
 * InstallFragmentTest.connectWatch, tapping the AGPS row must make the app send the watch a
 * matching packet. With a DEVICE_2503 stored in Realm, the screen opened from the device tab must
 * hide the AGPS and reset rows. The watch is detached after every test.
 */
package com.tellatra.baoswatch.function.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.function.main.install.InstallFragment;
import com.tellatra.baoswatch.function.main.install.InstallFragmentTest;
import com.tellatra.pigLollipop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import server.StandInServer;
import watch.StandInWatch;
import watch.WatchHost;

/** The AGPS row sends the AGPS data to the watch; opened from the device tab, DEVICE_2503 has no AGPS or reset row. */
@RunWith(RobolectricTestRunner.class)
public class SettingGeneralActivityTest {

    @After
    public void detachWatch() {
        WatchHost.detach();
    }

    @Test
    public void agpsGoesToTheWatch() throws Exception {
        StandInWatch watch = InstallFragmentTest.connectWatch();
        // Remote config defaults and the server are ready before the screen is built.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_default);
        StandInServer.start(StandInServer.PORT);
        try {
            SettingGeneralActivity activity = Robolectric.buildActivity(SettingGeneralActivity.class).setup().get();
            activity.findViewById(R.id.rl_agps).performClick();
            // Polls at most 200 times, 25 ms apart, which is about 5 seconds. Each round idles the
            // main looper so posted work runs. The wait ends when a packet with first byte 0x14
            // and sixth byte 2 has arrived.
            for (int i = 0; i < 200 && watch.received.stream().noneMatch(p -> p[0] == 0x14 && p[5] == 2); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        } finally {
            // The server is stopped even if the wait throws. The assertion runs afterwards, on
            // packets the watch has already recorded.
            StandInServer.stop();
        }
        // This check is stricter than the loop's condition, because the third byte must also be
        // 0x01.
        assertTrue(watch.received.stream().anyMatch(p -> p[0] == 0x14 && p[2] == 0x01 && p[5] == 2));
    }

    @Test
    public void device2503HasNoAgpsOrReset() {
        Realm.init(org.robolectric.RuntimeEnvironment.getApplication());
        DeviceInfo info = new DeviceInfo();
        info.setBleAddress("C0:11:22:33:44:56");
        info.setDeviceType("DEVICE_2503");
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(info));
        InstallFragment install = new InstallFragment();
        AppCompatActivity host = InstallFragmentTest.show(install);
        // The screen is reached through the device tab's general row, so it opens with the
        // DEVICE_2503 info stored above.
        install.requireView().findViewById(R.id.ll_install_general).performClick();
        SettingGeneralActivity activity = BoundWatch.opened(host, SettingGeneralActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_agps).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_reset).getVisibility());
    }
}
