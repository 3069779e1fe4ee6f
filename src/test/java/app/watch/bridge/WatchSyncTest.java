/*
 * This Robolectric test covers a whole connection. It stores a DeviceInfo for a StandInWatch
 * attached to WatchHost and gives the watch a battery level and one day's steps, sleep, heart rate
 * and a sport. It then calls ConnectionManager.connect and idles the main looper until a SportBean
 * appears. Finally it checks that the connection is up and that the battery, a daily step total,
 * sleep, heart rate and the sport's fields were written to Realm. The static all helper is also
 * used by CommandParserFrameTest.
 */
package app.watch.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.util.PreferenceStore;
import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.HeartRateBean;
import com.tellatra.baoswatch.bean.SleepBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.bean.StepBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;
import watch.StandInWatch;
import watch.WatchHost;

/** The bound watch is connected and what it holds ends up in the data store. */
@RunWith(RobolectricTestRunner.class)
public class WatchSyncTest {

    @After
    public void detachWatch() {
        WatchHost.detach();
    }

    /**
     * Returns every stored object of the type from the default Realm, opened on each call, so
     * Realm.init must have run before.
     */
    public static <T extends RealmObject> List<T> all(Class<T> type) {
        return Realm.getDefaultInstance().where(type).findAll();
    }

    @Test
    public void connectingTheBoundWatchStoresItsRecords() throws Exception {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        PreferenceStore.Companion.putString("DEVICE_MAC", "A1B2C3D4E5F6");
        StandInWatch watch = WatchHost.attach(new StandInWatch("C0:11:22:33:44:55", "Watch"));
        watch.phoneId = new byte[]{(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6};
        watch.battery = 77;
        // Sets today at 00:30, so all records fall on the current day whatever time the test runs;
        // seconds and milliseconds keep their current values.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 30);
        Date today = c.getTime();
        watch.addSteps(today, 9, 1234);
        watch.addSleep(today, 2, 0, 30);
        watch.addSleep(today, 1, 4, 0);
        watch.addHeartRate(today, 72);
        watch.addSport(3, today, 1800, 5000, 250, 5000, 130);
        DeviceInfo info = new DeviceInfo();
        info.setBleAddress(watch.address);
        info.setBleName(watch.name);
        info.setDeviceType("DEVICE_OPLAYER");
        // The record types the test checks are cleared, so rows left by another test cannot
        // satisfy the asserts. The watch's DeviceInfo is then stored as the only one.
        Realm.getDefaultInstance().executeTransaction(r -> {
            for (Class<? extends RealmObject> type : Arrays.asList(DeviceInfo.class, StepBean.class, SleepBean.class,
                    HeartRateBean.class, SportBean.class)) r.delete(type);
            r.insertOrUpdate(info);
        });

        ConnectionManager.Companion.getInstance().connect();
        // This loop makes up to 200 rounds of idling the main looper and sleeping 25 ms, at least
        // 5 s in all. It ends early once a sport is stored, the sport being taken as the sign that
        // the sync got that far.
        for (int i = 0; i < 200 && all(SportBean.class).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertTrue(ConnectionManager.Companion.getInstance().isConnected());
        // get(0) relies on the delete above, which leaves exactly one DeviceInfo.
        assertEquals(Integer.valueOf(77), all(DeviceInfo.class).get(0).getBattery());
        // anyMatch with !isHourly, since hourly step records can be stored next to the day's
        // total.
        assertTrue(all(StepBean.class).stream().anyMatch(s -> s.getStep() == 1234 && !s.isHourly()));
        assertTrue(all(SleepBean.class).size() > 0);
        assertEquals(72, all(HeartRateBean.class).get(0).getHeartrate());
        SportBean sport = all(SportBean.class).get(0);
        // addSport's first argument, 3, comes back as the stored model.
        assertEquals(3, sport.getModel());
        assertEquals(5000, sport.getStep());
        assertEquals(5.0f, sport.getDistance(), 0.001f); // the watch's metres, stored in km as every reader takes them
        assertEquals(130, sport.getAvgHeart());
    }
}
