/*
 * Drives TempMainPigFragment in a bare FragmentActivity for the switch test, and MainActivity with
 * a bound BluetoothLeService for the alarm and teardown tests. mainScreen registers the service's
 * binder with the shadow application before building MainActivity, and keeps the controller and
 * the activity in fields. detachWatch uses the activity to stop the screen's polling, and the
 * leaving test uses the controller to destroy that same screen. Alarm tests feed readings through
 * the watch from BoundWatch.connect and wait on the title of the latest dialog.
 */
package com.tellatra.baoswatch.function.main.tempMainPig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.util.PreferenceStore;
import app.watch.core.event.BusEvent;
import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.function.bluetoothlegatt.BluetoothLeService;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.pigLollipop.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;
import watch.StandInWatch;
import watch.WatchHost;

/**
 * The anti-lost switch turns the out-of-range alarm off and on, in its label and in `temp_open_lost`; the main
 * screen raises the temperature and out-of-range alarms from the watch's readings, and after a temp_back it leaves
 * without unbinding its GATT service twice.
 */
@RunWith(RobolectricTestRunner.class)
public class TempMainPigFragmentTest {
    /**
     * Set only by mainScreen; it stays null in the switch test, which is why the teardown checks
     * it before use.
     */
    private MainActivity main;
    /**
     * Kept so a test can drive the lifecycle of the screen mainScreen built, as the leaving test
     * does with destroy.
     */
    private ActivityController<MainActivity> screen;

    @After
    public void detachWatch() {
        if (main != null) main.isGattActive = false; // the screen's RSSI polling stops
        WatchHost.detach();
    }

    @Test
    public void theSwitchTogglesTheAlarm() {
        // No watch is connected in this test, so AppHolder and Realm are prepared directly before
        // the fragment is built.
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TempMainPigFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TextView open = activity.findViewById(R.id.tv_temp_open);
        assertEquals(activity.getString(R.string.main_temperature_close), open.getText().toString());

        open.performClick();
        // The first click turns the alarm off: a default of true makes the check fail unless false
        // was written, and the label then offers the open text.
        assertFalse(PreferenceStore.Companion.getBoolean("temp_open_lost", true));
        assertEquals(activity.getString(R.string.main_temperature_open), open.getText().toString());

        open.performClick();
        // The second click writes true back; here the default is false for the same reason.
        assertTrue(PreferenceStore.Companion.getBoolean("temp_open_lost", false));
        // No watch was connected, so the connection label must read not connected.
        assertEquals(activity.getString(R.string.device_state_not_conn),
                ((TextView) activity.findViewById(R.id.tv_conn)).getText().toString());
    }

    @Test
    public void aHighTemperatureFromTheWatchShowsTheAlarm() throws Exception {
        StandInWatch watch = BoundWatch.connect();
        MainActivity activity = mainScreen();
        watch.measureTemperature(39, 2);
        // The dialog can appear only after the reading is handled, so the same title check is
        // polled through BoundWatch.waitFor before the final assertion.
        BoundWatch.waitFor(() -> activity.getString(R.string.high_temperature_remind).equals(dialogTitle()));
        assertEquals(activity.getString(R.string.high_temperature_remind), dialogTitle());
    }

    @Test
    public void aWeakSignalShowsTheOutOfRangeAlarm() throws Exception {
        StandInWatch watch = BoundWatch.connect();
        // Set before the screen is built, so the signal strength the screen reads from the watch
        // is already weak.
        watch.rssi = -100;
        MainActivity activity = mainScreen();
        BoundWatch.waitFor(() -> activity.getString(R.string.lost_remind).equals(dialogTitle()));
        assertEquals(activity.getString(R.string.lost_remind), dialogTitle());
    }

    @Test
    public void leavingAfterATempBackDoesNotUnbindTheServiceAgain() throws Exception {
        BoundWatch.connect();
        mainScreen();
        // Posted before unbinding is made to throw, so only an unbind done during destroy meets
        // the throwing shadow.
        EventBus.getDefault().post(new BusEvent("temp_back"));
        // As on a device: a connection no longer bound cannot be unbound again.
        shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceShouldThrowIllegalArgument(true);
        // Passes only if destroy does not call unbindService again; with the flag set, a second
        // unbind throws IllegalArgumentException and fails the test.
        screen.destroy();
    }

    /** The main screen, with its GATT service bound as the system would bind it. */
    private MainActivity mainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent gatt = new Intent(app, BluetoothLeService.class);
        // The binder comes from a BluetoothLeService built by Robolectric, so a bindService for
        // this intent connects to that service's onBind result.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(gatt, gatt.getComponent(),
                Robolectric.buildService(BluetoothLeService.class, gatt).create().get().onBind(gatt));
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Stores the activity in main so the teardown can clear isGattActive.
        return main = screen.get();
    }

    private static String dialogTitle() {
        // Returns null while no dialog has been shown; getString(...).equals(null) is false, so
        // the waitFor conditions keep waiting.
        return ShadowDialog.getLatestDialog() == null ? null
                : ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString();
    }
}
