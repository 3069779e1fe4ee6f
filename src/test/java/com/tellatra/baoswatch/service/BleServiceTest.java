/*
 * Exercises BleService and NotificationReceiverService against a StandInWatch connected through
 * BoundWatch and against the test server, with Robolectric standing in for Android. Before each
 * test the service is created but not started, and the test registers itself on the default
 * EventBus so onEvent records every BusEvent posted. After each test, tearDown unregisters, clears
 * sticky events, destroys the service and drops any open watch link, so no state carries over
 * between tests. The tests cover: bus messages and a phone-state broadcast turning into watch
 * packets, and going silent once the link is lost; the home page asking the watch for a past day;
 * the foreground notice with no watch bound; notification forwarding filtered by saved
 * NotificationBean rows; and the firmware check, including its shielding time.
 */
package com.tellatra.baoswatch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.PreferenceStore;
import app.watch.bridge.ConnectionManager;
import app.watch.core.constants.EventCodes;
import app.watch.core.event.BusEvent;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.FirmVersionBean;
import com.tellatra.baoswatch.bean.NotificationBean;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.function.main.install.InstallFragmentTest;
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;
import com.tellatra.pigLollipop.R;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import server.StandInServer;
import watch.StandInWatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplciation.class)
public class BleServiceTest {
    private StandInWatch watch;
    /**
     * Filled by onEvent for every BusEvent posted while registered, including the ones a test
     * posts itself; the firmware test reads its last element.
     */
    private final List<BusEvent> events = new ArrayList<>();
    /**
     * JUnit makes a new instance for each test, so each test gets its own controller and service.
     */
    private final ServiceController<BleService> service = Robolectric.buildService(BleService.class);

    @Subscribe
    public void onEvent(BusEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        service.create();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The firmware test waits for the first sticky BusEvent, so a sticky event left over from
        // an earlier test would end its wait at once with the wrong answer.
        EventBus.getDefault().removeAllStickyEvents();
        service.destroy();
        ConnectionManager manager = ConnectionManager.Companion.getInstance();
        // onConnectionLost runs only when a connection exists, so tests that never connect leave
        // nothing to drop.
        if (manager.getConnection() != null) manager.onConnectionLost(manager.getConnection(), "CONNECTION_FAILED");
    }

    @Test
    public void batteryQueryFindWatchAndCallEndReachTheWatch() throws Exception {
        watch = BoundWatch.connect();
        EventBus.getDefault().post(new BusEvent(EventCodes.DEVICE_MESSAGE, "QUERY_BATTERY"));
        EventBus.getDefault().post(new BusEvent(EventCodes.DEVICE_MESSAGE, "FIND_DEVICE"));
        // The phone state is broadcast as idle through the application context, so whatever
        // receiver listens for that action gets it.
        AppApplciation.Companion.getAppContext().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        // Each of the three requests must yield its own packet with first byte 0x04, told apart by
        // the second argument.
        assertNotNull(BoundWatch.sent(watch, 0x04, 0x41));
        assertNotNull(BoundWatch.sent(watch, 0x04, 0x50));
        assertNotNull(BoundWatch.sent(watch, 0x04, 0x52));

        ConnectionManager manager = ConnectionManager.Companion.getInstance();
        manager.onConnectionLost(manager.getConnection(), "CONNECTION_FAILED");
        EventBus.getDefault().post(new BusEvent(EventCodes.DEVICE_MESSAGE, "FIND_DEVICE"));
        // With the link gone, asking to find the watch must show a toast instead of sending
        // anything.
        assertEquals("Not connected", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // Drains any delayed main-thread work first; a count of exactly one 0x04/0x50 packet shows
        // that only the request made before the disconnect reached the watch.
        assertEquals(1, watch.received.stream().filter(p -> p[0] == 0x04 && p[2] == 0x50).count());
    }

    @Test
    public void aPastDayOnTheHomePageIsAskedOfTheWatch() throws Exception {
        watch = BoundWatch.connect();
        // 86,400,000 ms is 24 hours, so the steps are stored for the same time one day earlier;
        // 1234 is the count the page is expected to show.
        watch.addSteps(new Date(System.currentTimeMillis() - 86_400_000L), 9, 1234);
        AppCompatActivity activity = InstallFragmentTest.show(new HomeFragment());
        activity.findViewById(R.id.tv_date_left).performClick();
        TextView steps = activity.findViewById(R.id.tv_home_step);
        // The count appears only after the watch answers, so the test waits for the text before
        // asserting on it.
        BoundWatch.waitFor(() -> "1234".contentEquals(steps.getText()));
        assertEquals("1234", steps.getText().toString());
    }

    @Test
    public void startedWithNoWatchBoundItRunsInTheForeground() {
        // Started with no watch ever connected; the assert expects the notice text to be exactly "
        // Not connected", including its leading space.
        service.startCommand(0, 1);
        Notification shown = Shadows.shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(" Not connected", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void notificationsOfEnabledAppsOnlyReachTheWatch() throws Exception {
        watch = BoundWatch.connect();
        // The NotificationBean rows saved in Realm mark which app packages have forwarding
        // switched on.
        save("com.example.chat", true);
        save("com.example.news", false);
        NotificationReceiverService listener = Robolectric.buildService(NotificationReceiverService.class).create().get();

        listener.onNotificationPosted(posted("com.example.chat", "Ann", "Lunch at noon?"));
        listener.onNotificationPosted(posted("com.example.news", "Headline", "Something happened"));
        byte[] sent = BoundWatch.sent(watch, 0x0A, 0x01);
        assertEquals("Ann\nLunch at noon?", new String(sent, StandardCharsets.UTF_8));
        // A count of exactly one shows that the notification from the switched-off news package
        // sent no packet.
        assertEquals(1, watch.received.stream().filter(p -> p[0] == 0x0A && p[2] == 0x01).count());
    }

    @Test
    public void firmwareCheckGetsTheServersAnswer() throws Exception {
        StandInServer.start(StandInServer.PORT);
        try {
            AppApplciation.Companion.getRemoteConfig().setDefaultsAsync(R.xml.remote_config_default);
            EventBus.getDefault().post(new BusEvent("FIRMWARE_CHECK_VERSION"));
            long deadline = System.currentTimeMillis() + 10_000;
            // Polls for up to 10 s, sleeping 20 ms per turn and draining the main looper each time
            // so work posted there can run; the loop ends as soon as a sticky BusEvent appears.
            while (EventBus.getDefault().getStickyEvent(BusEvent.class) == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            BusEvent answer = EventBus.getDefault().getStickyEvent(BusEvent.class);
            assertEquals("FIRMWARE_NEW_VERSION_AVAILABLE", answer.type);
            assertEquals("2.0.0", ((FirmVersionBean) answer.data).getData().getVersion());

            // Asked again within the shielding time: no request, the answer is "no new version".
            PreferenceStore.Companion.putLong("FIRM_CHECK_TIME", System.currentTimeMillis());
            EventBus.getDefault().post(new BusEvent("FIRMWARE_CHECK_VERSION"));
            // Read straight after post with no waiting, so the answer must be posted during the
            // post call itself.
            assertEquals("FIRMWARE_NO_NEW_VERSION", events.get(events.size() - 1).type);
        } finally {
            // Stops the server even when an assert fails, since tearDown does not stop it.
            StandInServer.stop();
        }
    }

    private static void save(String pkg, boolean open) {
        NotificationBean bean = new NotificationBean();
        bean.setPkg(pkg);
        bean.setOpen(open);
        RealmExtensionsKt.save(bean);
    }

    private static StatusBarNotification posted(String pkg, String title, String text) {
        // Notification.Builder with a channel id needs API 26 or higher; the channel "test" is
        // never created here.
        Notification notification = new Notification.Builder(AppApplciation.Companion.getAppContext(), "test")
                .setContentTitle(title).setContentText(text).build();
        // The package is given both as the posting package and as the op package; the user is the
        // current process's handle and the tag is null.
        return new StatusBarNotification(pkg, pkg, 1, null, 0, 0, 0, notification, Process.myUserHandle(), 0L);
    }
}
