/*
 * Sends watch faces to a connected watch from ClockFaceActivity and from its custom screen. It
 * covers one dial listed by the server, a picked .bin file, and a photo picked on
 * CustomClockFaceActivity, and checks each by the success toast and by the bytes the watch
 * received. It also checks that an offline refresh ends and that a file of another kind is
 * refused. openWithWatch does all the shared setup and keeps the watch and the screen in fields.
 * detachWatch tears these down after every test, closing the screen before it detaches the watch
 * and stops the server.
 */
package com.tellatra.baoswatch.function.main.clockface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.pigLollipop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import app.watch.bridge.ConnectionManager;
import server.StandInServer;
import watch.StandInWatch;
import watch.WatchHost;

/** A dial, from the server or a picked file, is sent to the connected watch in packets. */
@RunWith(RobolectricTestRunner.class)
public class ClockFaceActivityTest {

    @After
    public void detachWatch() {
        // Closed, so that its download and bus listeners don't answer the next test's events.
        if (screen != null) screen.pause().stop().destroy();
        WatchHost.detach();
        StandInServer.stop();
    }

    /** The app set up with a CRP watch connected; the screen open. */
    private StandInWatch watch;
    /**
     * This field is null until openWithWatch runs, which is why detachWatch checks it before
     * closing the screen.
     */
    private ActivityController<ClockFaceActivity> screen;

    /**
     * Each test below calls this first, because the tests read the watch field. It returns only
     * after ConnectionManager reports a connection, and the activity is built after that point, so
     * the first list load already sees a connected watch.
     */
    private ClockFaceActivity openWithWatch() throws Exception {
        // What Robolectric does not grant by itself: the network and the storage the app asks for (PermissionList.STORAGE).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Free space where the dial is downloaded (Robolectric reports none by itself).
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getExternalFilesDir(null).getParentFile(), 1000, 1000, 1000);
        // Aria is initialised after permissions and free space are in place and before the screen
        // is built.
        Aria.init(RuntimeEnvironment.getApplication());
        StandInServer.start(StandInServer.PORT);
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_default);
        // A CRP watch: the app pushes dials to CRP and KCT watches only.
        watch = BoundWatch.connect(info -> {
            info.setDeviceType("DEVICE_CRP");
            info.setPlatformCode("1");
        });
        // connect can return before the link is up, so the screen is built only once isConnected
        // holds.
        BoundWatch.waitFor(ConnectionManager.Companion.getInstance()::isConnected);
        screen = Robolectric.buildActivity(ClockFaceActivity.class).setup();
        return screen.get();
    }

    /**
     * Asserting after the wait makes a missing toast fail the test, whatever waitFor does when it
     * runs out of time.
     */
    private void assertSent(ClockFaceActivity activity) throws Exception {
        String sent = activity.getString(R.string.watchface_update_success);
        BoundWatch.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServerDialIsSentToTheWatch() throws Exception {
        ClockFaceActivity activity = openWithWatch();
        RecyclerView dials = activity.findViewById(R.id.rv_dial);
        // The list must hold exactly one dial. The adapter can exist before its items arrive, so
        // both conditions are waited for.
        BoundWatch.waitFor(() -> dials.getAdapter() != null && dials.getAdapter().getItemCount() == 1);
        // Robolectric lays nothing out by itself. Measuring and laying out at 1080x1920 creates
        // the view holder for position 0, which would otherwise be null.
        dials.measure(1080, 1920);
        dials.layout(0, 0, 1080, 1920);
        dials.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_dial).performClick();

        assertSent(activity);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/dial/classic.bin")), BoundWatch.fileSent(watch));
    }

    /** Pulled to refresh while the phone has no network, the list stops refreshing. */
    @Test
    public void anOfflineRefreshEnds() throws Exception {
        ClockFaceActivity activity = openWithWatch();
        RecyclerView dials = activity.findViewById(R.id.rv_dial);
        BoundWatch.waitFor(() -> dials.getAdapter() != null && dials.getAdapter().getItemCount() == 1);
        // Clearing the active network makes the phone offline, and this happens after the first
        // list has already loaded.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((SmartRefreshLayout) activity.findViewById(R.id.srl_dial)).autoRefresh();
        // Idling runs the refresh. The header becoming GONE shows that the refresh ended instead
        // of spinning on.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.srl_header_clock_face).getVisibility());
    }

    /** A picked .bin is sent once the dialog is confirmed; a file of another kind is refused. */
    @Test
    public void aPickedBinIsSentOtherFilesAreNot() throws Exception {
        ClockFaceActivity activity = openWithWatch();
        // The fragment is driven directly through onActivityResult, with the request code it
        // exposes, instead of through a real file picker.
        ClockFaceFragment fragment = (ClockFaceFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_clock_face);
        File text = new File(activity.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), new byte[]{1, 2, 3});
        fragment.onActivityResult(fragment.getFilePickRequestCode(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        // notes.txt is refused before any confirmation, so no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());

        File dial = new File(activity.getCacheDir(), "mine.bin");
        byte[] bytes = new byte[300];
        // Each byte is i cast to byte, which wraps: 0 to 127, then -128 to -1, then 0 to 43. No
        // two neighbouring bytes are equal, so bytes sent out of order fail the comparison.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) i;
        Files.write(dial.toPath(), bytes);
        fragment.onActivityResult(fragment.getFilePickRequestCode(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(dial)));
        // A .bin opens a confirmation dialog, and the sending starts only after positive is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        assertSent(activity);
        assertArrayEquals(bytes, BoundWatch.fileSent(watch));
    }

    /** The custom dial: without a photo nothing is sent; a volume key keeps the screen; a picked photo goes to the watch and the screen closes. */
    @Test
    public void aPickedPhotoIsSentAsTheCustomDial() throws Exception {
        ClockFaceActivity faces = openWithWatch();
        faces.findViewById(R.id.btn_custom).performClick();
        Intent open = shadowOf(faces).getNextStartedActivity();
        // The custom screen is built from the intent that the button started, so it receives
        // whatever that intent carries.
        CustomClockFaceActivity custom = Robolectric.buildActivity(CustomClockFaceActivity.class, open).setup().get();

        custom.findViewById(R.id.btn_start).performClick();
        assertEquals(custom.getString(R.string.custom_select_photo), ShadowToast.getTextOfLatestToast());
        // With no photo picked, start gives only the custom_select_photo toast, and the watch has
        // received nothing, length 0.
        assertEquals(0, BoundWatch.fileSent(watch).length);

        custom.findViewById(R.id.iv_selectphoto).performClick();
        LocalMedia photo = new LocalMedia();
        // The compressed path points at classic.png, so the watch must receive exactly that file's
        // bytes.
        photo.setCompressPath("stubs/server/data/files/dial/classic.png");
        // receiveResult answers the picker intent that the photo icon started, with the result
        // built in PictureSelector's own format.
        shadowOf(custom).receiveResult(shadowOf(custom).getNextStartedActivity(), Activity.RESULT_OK,
                PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(photo))));
        // A volume key between picking the photo and starting must not close the screen.
        custom.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(custom.isFinishing());
        custom.findViewById(R.id.btn_start).performClick();

        String sent = custom.getString(R.string.watchface_update_success);
        BoundWatch.waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/dial/classic.png")), BoundWatch.fileSent(watch));
        // The screen finishes itself once the dial has been sent.
        assertTrue(custom.isFinishing());
    }
}
