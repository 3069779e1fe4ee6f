/*
 * Starts MainActivity while StandInServer is running, then waits for AppInfoHolder.status to be
 * filled from the status the screen fetches. BluetoothLeService is registered for binding first,
 * so that MainActivity's bind call gets a binder under Robolectric.
 */
package com.tellatra.baoswatch.function.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.util.AppInfoHolder;

import com.tellatra.baoswatch.function.bluetoothlegatt.BluetoothLeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** The main screen reads the app's status from appstatus_url + the application id + ".xml". */
@RunWith(RobolectricTestRunner.class)
public class AppStatusTest {
    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void mainScreenStoresTheStatusTheServerPublishes() throws Exception {
        StandInServer.start(StandInServer.PORT);
        Application app = RuntimeEnvironment.getApplication();
        Intent gatt = new Intent(app, BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(gatt, gatt.getComponent(),
                Robolectric.buildService(BluetoothLeService.class, gatt).create().get().onBind(gatt));
        // The status is reset before the screen starts, so the wait below measures this run's
        // fetch.
        AppInfoHolder.instance.resetStatus();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits at most 100 rounds of 50 ms, about 5 seconds. Sleeping before idling gives the
        // fetch time to finish before posted callbacks are run.
        for (int i = 0; i < 100 && AppInfoHolder.instance.status == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // stubs/server/data/appstatus/<application id>.xml publishes fbrc_status 1.
        assertEquals("1", AppInfoHolder.instance.status);
    }
}
