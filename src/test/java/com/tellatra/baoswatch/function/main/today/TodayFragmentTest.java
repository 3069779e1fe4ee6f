package com.tellatra.baoswatch.function.main.today;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.ECGBean;
import com.tellatra.baoswatch.function.ecg.HrvActivity;
import com.tellatra.pigLollipop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import io.realm.Realm;

/** The today list shows the day's ECG record as an HRV card, which opens the HRV screen on that record. */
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
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(info);
            r.insertOrUpdate(ecg);
        });

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TodayFragment fragment = new TodayFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        int position = -1;
        for (int i = 0; i < fragment.getItems().size(); i++) {
            if (fragment.getItems().get(i).getType() == 11) position = i;
        }
        RecyclerView list = activity.findViewById(R.id.rv_today);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HrvActivity.class.getName(), next.getComponent().getClassName());

        HrvActivity hrv = Robolectric.buildActivity(HrvActivity.class, next).setup().get();
        assertEquals("62", ((TextView) hrv.findViewById(R.id.tv_hrv_value)).getText().toString());
    }
}
