/*
 * Covers three behaviours of FirmwareUpdateActivity. Four taps on the tip reveal the file picker
 * icon, and a volume key does not finish the screen. A check against StandInServer downloads a
 * firmware and delivers it to a StandInWatch byte for byte. Each test builds its own activity and
 * destroys it at the end. The download test also destroys the service, detaches the watch and
 * stops the server in a finally block, so a failed assertion leaves none of them running.
 */
package com.tellatra.baoswatch.function.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.KeyEvent;
import android.view.View;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.service.BleService;
import com.tellatra.pigLollipop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.util.PreferenceStore;
import app.watch.core.util.system.AppHolder;
import io.realm.Realm;
import server.StandInServer;
import watch.StandInWatch;
import watch.WatchHost;

/** A new firmware is downloaded and sent to the watch; four quick taps on the tip show the local-file install. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateActivityTest {

    @Test
    public void fourQuickTapsShowTheLocalFileInstall() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        // Aria, whose download listener the screen registers, is initialised before the screen is
        // set up.
        com.arialyy.aria.core.Aria.init(RuntimeEnvironment.getApplication());
        ActivityController<FirmwareUpdateActivity> screen = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup();
        FirmwareUpdateActivity activity = screen.get();
        View tip = activity.findViewById(R.id.tv_tip);
        View selectFile = activity.findViewById(R.id.iv_select_file);
        // The icon is hidden first, so the assertion below can pass only if the taps make it
        // visible again.
        selectFile.setVisibility(View.GONE);

        // Four clicks in a row with no delay between them count as quick taps.
        for (int i = 0; i < 4; i++) tip.performClick();
        assertEquals(View.VISIBLE, selectFile.getVisibility());

        // Closed, so that its download listener doesn't take the next test's downloads.
        screen.pause().stop().destroy();
    }

    @Test
    public void aVolumeKeyLeavesTheScreenOpen() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        com.arialyy.aria.core.Aria.init(RuntimeEnvironment.getApplication());
        ActivityController<FirmwareUpdateActivity> screen = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup();
        // Only an ACTION_UP for volume down is sent, and the screen must still be open after it.
        screen.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void aNewFirmwareIsDownloadedAndSentToTheWatch() throws Exception {
        // The watch returned here records what the app sends, which fileSent reads at the end.
        StandInWatch watch = BoundWatch.connect();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Free space where the firmware is downloaded (Robolectric reports none by itself).
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getParentFile(), 1000, 1000, 1000);
        com.arialyy.aria.core.Aria.init(RuntimeEnvironment.getApplication());
        StandInServer.start(StandInServer.PORT);
        // BleService is created but not bound, and it is destroyed in the finally block.
        ServiceController<BleService> service = Robolectric.buildService(BleService.class).create();
        ActivityController<FirmwareUpdateActivity> screen = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup();
        try {
            // Remote config defaults and a FIRM_CHECK_TIME of 0 are set before the click, so the
            // check runs with known config values and a last check time of zero.
            AppApplciation.Companion.getRemoteConfig().setDefaultsAsync(R.xml.remote_config_default);
            PreferenceStore.Companion.putLong("FIRM_CHECK_TIME", 0L);
            screen.get().findViewById(R.id.bt_firmware_check).performClick();
            // The confirmation dialog appears only after the check answers, so the test waits for
            // it instead of reading it at once.
            BoundWatch.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
            View check = screen.get().findViewById(R.id.bt_firmware_check);
            // The button's return to enabled is taken as the end of the update before the bytes
            // are compared.
            BoundWatch.waitFor(check::isEnabled);

            // The file bytes the watch received must equal firmware.bin exactly, in length and in
            // order.
            assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/firmware/firmware.bin")), BoundWatch.fileSent(watch));
            // find searches the whole decor view for the success text, wherever the screen shows
            // it.
            assertNotNull(BoundWatch.find(screen.get().getWindow().getDecorView(), screen.get().getString(R.string.firmware_tip_success)));
        } finally {
            screen.pause().stop().destroy();
            service.destroy();
            WatchHost.detach();
            StandInServer.stop();
        }
    }
}
