package com.tellatra.baoswatch.function.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.scan.IsConnectable;
import com.polidea.rxandroidble2.scan.ScanCallbackType;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.tellatra.baoswatch.bean.BluetoothDeviceInfo;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.function.firmware.FirmwareUpdateActivity;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.pigLollipop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.PreferenceStore;
import app.watch.bridge.ConnectionManager;
import app.watch.core.util.system.AppHolder;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import io.realm.Realm;
import watch.StandInWatch;
import watch.WatchHost;

/** Picking a watch from the list: it is connected and the main screen follows, or the failure shows. */
@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    /** The connect heartbeat's clock: it runs out only when a test moves it on. */
    private final TestScheduler heartbeat = new TestScheduler();

    @Before
    public void setUp() {
        // Both handlers return the same scheduler, so timers on either pool share the one clock
        // that advanceTimeBy moves.
        RxJavaPlugins.setComputationSchedulerHandler(s -> heartbeat);
        RxJavaPlugins.setIoSchedulerHandler(s -> heartbeat);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        WatchHost.detach();
    }

    /** A watch left in its update mode ("DfuTarg") is taken to the firmware update to finish it. */
    @Test
    public void tappingADfuTargetOpensTheUnfinishedUpdate() {
        ConnectActivity activity = listed("C0:11:22:33:44:66", "DfuTarg");

        tapRow(activity, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("IsUnfinished", false));
    }

    @Test
    public void thePickedOfTwoWatchesIsConnectedAndTheMainScreenOpens() throws InterruptedException {
        StandInWatch picked = WatchHost.attach(new StandInWatch("C0:11:22:33:44:88", "Watch B"));
        // Both watches are attached, but only row 1, Watch B, is tapped.
        ConnectActivity activity = listed(WatchHost.attach(new StandInWatch("C0:11:22:33:44:77", "Watch A")).address, "Watch A", picked.address, "Watch B");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName(); // the pairing asks which screen is on top
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));

        tapRow(activity, 1);
        // Polls in real time until some screen has been started, up to waitFor's limit.
        BoundWatch.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The device the manager now holds carries the tapped watch's address, not Watch A's.
        assertEquals(picked.address, ConnectionManager.Companion.getInstance().queryDeviceInfo().getBleAddress());
    }

    /** A watch that never answers: when the connect heartbeat (15 s) ends, the failure shows and the list is usable. */
    @Test
    public void aWatchThatDoesNotAnswerShowsTheFailure() {
        ConnectActivity activity = listed("C0:11:22:33:44:99", "Watch C");

        tapRow(activity, 0);
        // Moves the shared test clock past the 15 s heartbeat. Idling the main looper then lets
        // the failure reach the screen.
        heartbeat.advanceTimeBy(15, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.device_state_not_conn), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.rv_devices).isEnabled());
    }

    /** The connect screen listing the given (address, name) watches as its scan does. */
    private static ConnectActivity listed(String... addressesAndNames) {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        PreferenceStore.Companion.putString("DEVICE_MAC", "A1B2C3D4E5F6");
        ConnectActivity activity = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        // Arguments alternate address and name, so they must come in pairs; an odd count throws
        // ArrayIndexOutOfBoundsException at i + 1. Example: (a, "Watch A", b, "Watch B") gives row
        // 0 for a and row 1 for b.
        for (int i = 0; i < addressesAndNames.length; i += 2) {
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(addressesAndNames[i]);
            shadowOf(device).setName(addressesAndNames[i + 1]);
            // Each scan result reports an RSSI of -50 and a timestamp of 0.
            ScanResult scan = new ScanResult(RxBleClient.create(activity).getBleDevice(device.getAddress()), -50, 0L,
                    ScanCallbackType.CALLBACK_TYPE_ALL_MATCHES, null, IsConnectable.CONNECTABLE);
            activity.deviceList.add(new BluetoothDeviceInfo(scan, addressesAndNames[i + 1], "DEVICE_OPLAYER"));
        }
        // Rows go straight into the screen's list without a scan, so the adapter must be told the
        // data changed.
        activity.mDeviceAdapter.notifyDataSetChanged();
        return activity;
    }

    private static void tapRow(ConnectActivity activity, int row) {
        RecyclerView list = activity.findViewById(R.id.rv_devices);
        // The RecyclerView has no size from a window here. Measuring and laying it out creates the
        // view holders; without them findViewHolderForAdapterPosition returns null and the click
        // throws.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Runs main-looper work posted up to one second ahead, such as delayed tasks started by
        // the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
