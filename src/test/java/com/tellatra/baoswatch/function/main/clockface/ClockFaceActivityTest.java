package com.tellatra.baoswatch.function.main.clockface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.Aria;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.pigLollipop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.PreferenceStore;
import app.watch.bridge.ConnectionManager;
import app.watch.core.util.system.AppHolder;
import io.realm.Realm;
import server.StandInServer;
import watch.StandInWatch;
import watch.WatchHost;

/** The server's dial is listed, downloaded and sent to the connected watch. */
@RunWith(RobolectricTestRunner.class)
public class ClockFaceActivityTest {

    @After
    public void detachWatch() {
        WatchHost.detach();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void aServerDialIsSentToTheWatch() throws Exception {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        // What Robolectric does not grant by itself: the network and the storage the app asks for (PermissionList.STORAGE).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Aria.init(RuntimeEnvironment.getApplication());
        try {
            StandInServer.start(StandInServer.PORT);
        } catch (java.net.BindException alreadyServed) {
            // the stand-in server of another run answers on the port
        }
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(R.xml.remote_config_default);
        PreferenceStore.Companion.putString("DEVICE_MAC", "A1B2C3D4E5F6");
        StandInWatch watch = WatchHost.attach(new StandInWatch("C0:11:22:33:44:77", "Watch"));
        watch.phoneId = new byte[]{(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6};
        DeviceInfo info = new DeviceInfo();
        info.setBleAddress(watch.address);
        info.setBleName(watch.name);
        // A CRP watch: the app pushes dials to CRP and KCT watches only.
        info.setDeviceType("DEVICE_CRP");
        info.setPlatformCode("1");
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(DeviceInfo.class);
            r.insertOrUpdate(info);
        });
        ConnectionManager manager = ConnectionManager.Companion.getInstance();
        manager.connect();
        waitFor(manager::isConnected);

        ClockFaceActivity activity = Robolectric.buildActivity(ClockFaceActivity.class).setup().get();
        RecyclerView dials = activity.findViewById(R.id.rv_dial);
        waitFor(() -> dials.getAdapter() != null && dials.getAdapter().getItemCount() == 1);
        dials.measure(1080, 1920);
        dials.layout(0, 0, 1080, 1920);
        int before = watch.received.size();
        dials.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_dial).performClick();

        String sent = activity.getString(R.string.watchface_update_success);
        waitFor(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(sent, ShadowToast.getTextOfLatestToast());
        assertTrue(watch.received.size() > before);
    }
}
