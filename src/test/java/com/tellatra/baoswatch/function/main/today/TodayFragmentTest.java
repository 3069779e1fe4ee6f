/*
 * Builds TodayFragment over rows inserted into the default Realm and finds its cards by the
 * adapter position of each item's type in fragment.getItems(). The first test stores one ECG
 * record with an HRV index, clicks the item of type 11, and follows the started intent into
 * HrvActivity to read that index back. The second stores blood pressure and one session, then
 * inserts a later session and posts UPDATE_TYPE_SPORT. It checks that the type 3 card shows the
 * new heart rate without a new fragment being built.
 */
package com.tellatra.baoswatch.function.main.today;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferenceStore;
import app.watch.core.event.BusEvent;
import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.bean.BPBean;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.ECGBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.function.ecg.HrvActivity;
import com.tellatra.pigLollipop.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import io.realm.Realm;

/**
 * The today list shows the day's ECG record as an HRV card, which opens the HRV screen on that record; blood
 * pressure reads systolic/diastolic, and a session synced later shows its heart rate.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayFragmentTest {

    @Test
    public void theHrvCardOpensTheHrvScreen() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        DeviceInfo info = new DeviceInfo();
        info.setBleAddress("C0:11:22:33:44:55");
        ECGBean ecg = new ECGBean();
        ecg.setMacAddress(info.getBleAddress());
        ecg.setDate(new Date());
        ecg.setEcgDataArr("1,5,2,8,3");
        ecg.setHealthHrvIndex(62);
        // One transaction writes the device and its record together, before the fragment is
        // created and reads them.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(info);
            r.insertOrUpdate(ecg);
        });

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TodayFragment fragment = new TodayFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        int position = -1;
        // Keeps the last item of type 11; if none exists, position stays -1, no holder is found
        // and the click cannot happen.
        for (int i = 0; i < fragment.getItems().size(); i++) {
            if (fragment.getItems().get(i).getType() == 11) position = i;
        }
        RecyclerView list = activity.findViewById(R.id.rv_today);
        list.measure(0, 0);
        // A 20000-pixel-high box gives room for holders of rows far down the list; a row beyond it
        // would have no holder.
        list.layout(0, 0, 1000, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Only the target class is checked; the same intent is then used to build HrvActivity,
        // which carries the record there.
        assertEquals(HrvActivity.class.getName(), next.getComponent().getClassName());

        HrvActivity hrv = Robolectric.buildActivity(HrvActivity.class, next).setup().get();
        // 62 is the HRV index stored on the ECG row.
        assertEquals("62", ((TextView) hrv.findViewById(R.id.tv_hrv_value)).getText().toString());
    }

    @Test
    public void showsBloodPressureAndTheHeartRateOfANewSession() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        // Set to true before the fragment is built, for the heart-rate row checked at the end.
        PreferenceStore.Companion.putBoolean("device_support_hr", true);
        DeviceInfo info = new DeviceInfo();
        info.setBleAddress("C0:11:22:33:44:55");
        BPBean bp = new BPBean();
        bp.setMacAddress(info.getBleAddress());
        bp.setDate(new Date());
        bp.setSbp(120);
        bp.setDbp(80);
        // Dated one second before now, with an average heart rate of 0, so the session inserted
        // later is the newer one.
        SportBean earlier = session(1, new Date(System.currentTimeMillis() - 1000), 0);
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(info);
            r.insertOrUpdate(bp);
            r.insertOrUpdate(earlier);
        });

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TodayFragment fragment = new TodayFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.rv_today);
        // Stored sbp 120 and dbp 80 are expected joined as 120/80.
        assertEquals("120/80", ((TextView) card(list, fragment, 8).findViewById(R.id.tv_bp_line)).getText().toString());

        // The watch syncs a later session with heart rate: it comes first, bound in the earlier one's card.
        SportBean later = session(2, new Date(), 128);
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(later));
        // Posting UPDATE_TYPE_SPORT is the only step between the insert and the check, so the
        // fragment already on screen has to react to it.
        EventBus.getDefault().post(new BusEvent("UPDATE_TYPE_SPORT", new Date()));
        View card = card(list, fragment, 3);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_heartrate).getVisibility());
        // 128 is the later session's avgHeart.
        assertEquals("128", ((TextView) card.findViewById(R.id.tv_sport_hr)).getText().toString());
    }

    /**
     * Builds an unsaved SportBean of model 2 for the shared device address; callers pass distinct
     * ids for the two sessions.
     */
    private static SportBean session(int id, Date date, int avgHeart) {
        SportBean sport = new SportBean();
        sport.setId(id);
        sport.setMacAddress("C0:11:22:33:44:55");
        sport.setDate(date);
        sport.setModel(2);
        sport.setAvgHeart(avgHeart);
        return sport;
    }

    /** The first card of [type], laid out. */
    private static View card(RecyclerView list, TodayFragment fragment, int type) {
        // Measures and lays out on each call, so rows changed by the update have holders before
        // the lookup.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        // Scans from position 0 with no bound: if no item has the type, get(position) runs past
        // the end and throws IndexOutOfBoundsException.
        int position = 0;
        while (fragment.getItems().get(position).getType() != type) position++;
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
