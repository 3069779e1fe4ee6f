/*
 * AddRemindActivity is expected to save a RemindBean to the default Realm, send one packet to the
 * watch returned by BoundWatch.connect, and start a system alarm intent. RemindFragment then lists
 * the stored reminder, and a tap on its row opens the editor. The first test also closes that
 * editor without saving and checks the stored count stays one. The second saves at once and checks
 * that hour and minute default to 0 in the Realm row, the packet and the alarm intent.
 */
package com.tellatra.baoswatch.function.main.remind;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.AlarmClock;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.pigLollipop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.realm.Realm;
import watch.StandInWatch;
import watch.WatchHost;

@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    @After
    public void detachWatch() {
        WatchHost.detach();
    }

    @Test
    public void addedReminderIsStoredSentListedAndKeptByAnUnsavedEdit() throws Exception {
        StandInWatch watch = BoundWatch.connect();
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class).setup().get();
        add.findViewById(R.id.tv_reminder_add_time).performClick();
        // Confirms the picker's dialog without moving it; the list check further down relies on
        // that time.
        BoundWatch.tap(add, add.getString(R.string.ok)); // 00:00
        add.findViewById(R.id.tv_reminder_add_repeat_mon).performClick();
        add.findViewById(R.id.img_add_reminders_eat).performClick();
        add.findViewById(R.id.tv_save).performClick();

        List<RemindBean> stored = Realm.getDefaultInstance().where(RemindBean.class).findAll();
        // Only the Monday toggle and the eat icon were tapped, so the stored repeat and type come
        // from those two taps and the defaults.
        assertEquals("0100000", stored.get(0).getRepeat());
        assertEquals(Integer.valueOf(4), stored.get(0).getType());
        // Compares, byte for byte, what BoundWatch.sent reports for 0x02 and 0x26 with the
        // expected array, so any change in how the reminder is encoded fails here.
        assertArrayEquals(new byte[]{4, 0, 0, 32, 1}, BoundWatch.sent(watch, 0x02, 0x26));
        // Saving also hands the reminder to the system alarm app through ACTION_SET_ALARM; the
        // shadow records the started intent instead of launching anything.
        assertEquals(AlarmClock.ACTION_SET_ALARM, shadowOf(add).getNextStartedActivity().getAction());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RemindFragment fragment = new RemindFragment();
        // commitNow attaches the fragment synchronously so requireView works at once; the idle
        // that follows runs work posted to the main looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_remind);
        // The first child is the only stored reminder, so its time label must show the time
        // confirmed in the picker.
        assertEquals("00:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_list_reminder_time)).getText().toString());
        list.getChildAt(0).performClick();
        Intent edit = shadowOf(host).getNextStartedActivity();
        // The editor is started with the tapped reminder under the remind extra.
        assertTrue(edit.hasExtra("remind"));

        // Takes the edit screen through its whole lifecycle without tapping save; a duplicated or
        // lost RemindBean would change the count checked next.
        Robolectric.buildActivity(AddRemindActivity.class, edit).setup().pause().stop().destroy();
        assertEquals(1, Realm.getDefaultInstance().where(RemindBean.class).findAll().size());
    }

    @Test
    public void newReminderSavedWithoutPickingATimeIsOneAtMidnight() throws Exception {
        StandInWatch watch = BoundWatch.connect();
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class).setup().get();
        add.findViewById(R.id.tv_save).performClick();

        List<RemindBean> stored = Realm.getDefaultInstance().where(RemindBean.class).findAll();
        assertEquals(1, stored.size());
        assertEquals(Integer.valueOf(0), stored.get(0).getStartHour());
        assertEquals(Integer.valueOf(0), stored.get(0).getStartMinute());
        byte[] sent = BoundWatch.sent(watch, 0x02, 0x26);
        // Counts packets in watch.received whose first byte is 0x02 and third is 0x26, so a second
        // send of the same command fails even though sent returns one payload.
        assertEquals(1, watch.received.stream().filter(p -> p[0] == 0x02 && p[2] == 0x26).count());
        // Bytes 1 and 2 of that payload must be zero, matching the hour and minute stored in
        // Realm.
        assertArrayEquals(new byte[]{0, 0}, new byte[]{sent[1], sent[2]});
        Intent alarm = shadowOf(add).getNextStartedActivity();
        // -1 as the default tells a missing extra apart from a real 0.
        assertEquals(0, alarm.getIntExtra(AlarmClock.EXTRA_HOUR, -1));
        assertEquals(0, alarm.getIntExtra(AlarmClock.EXTRA_MINUTES, -1));
    }
}
