/*
 * Tests InstallFragment, the device tab, and holds two helpers that other tests reuse.
 * connectWatch binds a StandInWatch through Realm and ConnectionManager and waits until the setup
 * traffic settles. show hosts a fragment in a plain AppCompatActivity. The tests unbind a stored
 * watch through a confirm dialog, check that raise-to-wake reaches both the watch and IS_RAISE,
 * and compare what heart-rate detection and do not disturb send. The watch is detached after each
 * test.
 */
package com.tellatra.baoswatch.function.main.install;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.suke.widget.SwitchButton;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.function.advanced.ReminderSetActivity;
import com.tellatra.pigLollipop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.PreferenceStore;
import app.watch.bridge.ConnectionManager;
import app.watch.core.util.system.AppHolder;
import io.realm.Realm;
import watch.StandInWatch;
import watch.WatchHost;

/** The device tab shows the bound watch and turns raise-to-wake, heart-rate detection and do not disturb on in the watch. */
@RunWith(RobolectricTestRunner.class)
public class InstallFragmentTest {

    @After
    public void detachWatch() {
        WatchHost.detach();
    }

    /** Binds and connects a stand-in watch. */
    public static StandInWatch connectWatch() throws Exception {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        // phoneId repeats the DEVICE_MAC string as six bytes, A1 B2 C3 D4 E5 F6.
        PreferenceStore.Companion.putString("DEVICE_MAC", "A1B2C3D4E5F6");
        // attach registers the watch with WatchHost, and detachWatch undoes this after each test.
        StandInWatch watch = WatchHost.attach(new StandInWatch("C0:11:22:33:44:55", "Watch"));
        watch.phoneId = new byte[]{(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6};
        DeviceInfo info = new DeviceInfo();
        info.setBleAddress(watch.address);
        info.setBleName(watch.name);
        info.setDeviceType("DEVICE_OPLAYER");
        // The watch's address and name are stored in Realm as a DEVICE_OPLAYER before connect is
        // called.
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(info));
        ConnectionManager.Companion.getInstance().connect();
        // Connected, and the watch's answers to the setup have settled (nothing new for 10 rounds).
        for (int i = 0, quiet = 0, seen = -1; i < 400 && (ConnectionManager.Companion.getInstance().watchSender == null || quiet < 10); i++) {
            // quiet counts the rounds in which the received count did not change, and any new
            // packet resets it to 0. Because seen starts at -1, the first round always resets it.
            // The loop ends once watchSender is set and 10 rounds in a row were quiet, or after
            // 400 rounds of 25 ms, about 10 seconds. The watch is returned either way.
            quiet = watch.received.size() == seen ? quiet + 1 : 0;
            seen = watch.received.size();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return watch;
    }

    public static AppCompatActivity show(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment to the content view at once, and idling then runs anything
        // that the fragment posted.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void unbindsTheWatchAfterConfirming() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        DeviceInfo info = new DeviceInfo();
        info.setBleAddress("C0:11:22:33:44:57");
        info.setBleName("Old watch");
        // A watch is stored but not connected, so the tab is expected to offer Unbind.
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(info));
        InstallFragment fragment = new InstallFragment();
        show(fragment);
        TextView bind = fragment.requireView().findViewById(R.id.tv_install_bind);
        assertEquals("Unbind", bind.getText().toString());

        bind.performClick();
        assertEquals("Unbind the watch?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        // Confirming must remove every DeviceInfo from Realm, and the label must switch back to
        // Bind.
        assertTrue(Realm.getDefaultInstance().where(DeviceInfo.class).findAll().isEmpty());
        assertEquals("Bind", bind.getText().toString());
    }

    @Test
    public void showsTheWatchAndSendsRaiseToWake() throws Exception {
        StandInWatch watch = connectWatch();
        InstallFragment fragment = new InstallFragment();
        show(fragment);

        assertEquals("Watch", ((TextView) fragment.requireView().findViewById(R.id.tv_install_device_name)).getText().toString());
        assertEquals("Connected", ((TextView) fragment.requireView().findViewById(R.id.tv_install_device_state)).getText().toString());
        fragment.requireView().findViewById(R.id.bt_install_raise_hand).performClick();
        // Idling, waiting 200 ms and idling again lets work that ends off the main thread post
        // back, and then runs that work.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(PreferenceStore.Companion.getBoolean("IS_RAISE", false));
        // Searches everything received for a packet whose first byte is 0x0D, third byte 0x4A and
        // seventh byte 1.
        assertTrue(watch.received.stream().anyMatch(p -> p[0] == 0x0D && p[2] == 0x4A && p[6] == 1));
    }

    @Test
    public void heartRateDetectionAndDoNotDisturbReachTheWatchWithItsTimes() throws Exception {
        StandInWatch watch = connectWatch();
        InstallFragment fragment = new InstallFragment();
        AppCompatActivity activity = show(fragment);
        for (int row : new int[]{R.id.ll_install_hr_detect, R.id.ll_install_disturb}) {
            fragment.requireView().findViewById(row).performClick();
            // Both rows open ReminderSetActivity, so one loop handles both.
            ReminderSetActivity screen = BoundWatch.opened(activity, ReminderSetActivity.class);
            RecyclerView list = screen.findViewById(R.id.rv_setting);
            // Measuring and laying out the list creates its first row, which is what lets
            // sb_setting be found.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            ((SwitchButton) list.findViewById(R.id.sb_setting)).toggle(false); // as a tap, without its animation
            shadowOf(Looper.getMainLooper()).idle();
        }
        // sent returns what the watch received for the two given codes. Each result is compared as
        // a whole, so any extra, missing or changed byte fails the test.
        assertArrayEquals(new byte[]{1, 0, 0, 23, 59, 30}, BoundWatch.sent(watch, 0x02, 0x2B));
        assertArrayEquals(new byte[]{1, 22, 0, 7, 0}, BoundWatch.sent(watch, 0x02, 0x2A));
    }
}
