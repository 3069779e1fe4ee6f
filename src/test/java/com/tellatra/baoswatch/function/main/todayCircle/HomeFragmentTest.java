/*
 * Fills the default Realm with one device and that day's step, temperature and blood pressure
 * rows, shows HomeFragment in a bare FragmentActivity, and reads the header labels and list cards.
 * CURR_UNIT is set to 1 before the fragment is built, and the expected distance text and unit
 * label follow from it. Cards are found by their type in fragment.getItems() and laid out, and the
 * type 5 card is clicked to check that TempDetailsActivity is started.
 */
package com.tellatra.baoswatch.function.main.todayCircle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferenceStore;
import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.bean.BPBean;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.StepBean;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.function.details.tempDeatails.TempDetailsActivity;
import com.tellatra.pigLollipop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import io.realm.Realm;

/** The home dashboard shows the day's stored steps in the user's unit and blood pressure as systolic/diastolic, and a health card opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void showsTheDayAndOpensTheTemperatureCard() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        // Set before the fragment is created; with unit 1 the 5 km stored below is shown as 3.11,
        // which is 5 × 0.621371 = 3.107 rounded to two places.
        PreferenceStore.Companion.putInt("CURR_UNIT", 1);
        DeviceInfo info = new DeviceInfo();
        info.setBleAddress("C0:11:22:33:44:55");
        info.setBleName("Watch");
        StepBean step = new StepBean();
        step.setMacAddress(info.getBleAddress());
        step.setDate(new Date());
        // The step count appears unchanged in the header as 5000; only the distance depends on the
        // unit.
        step.setStep(5000);
        step.setDistance(5f);
        step.setCalorie(200f);
        TempBean temp = new TempBean();
        temp.setMacAddress(info.getBleAddress());
        temp.setDate(new Date());
        temp.setTemp(36.5f);
        BPBean bp = new BPBean();
        bp.setMacAddress(info.getBleAddress());
        bp.setDate(new Date());
        bp.setSbp(120);
        bp.setDbp(80);
        // All four rows go in one transaction before the fragment reads them.
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.insertOrUpdate(info);
            r.insertOrUpdate(step);
            r.insertOrUpdate(temp);
            r.insertOrUpdate(bp);
        });

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment fragment = new HomeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("5000", ((TextView) activity.findViewById(R.id.tv_home_step)).getText().toString());
        assertEquals("3.11", ((TextView) activity.findViewById(R.id.tv_home_dis)).getText().toString());
        assertEquals(activity.getString(R.string.imdistanceunit),
                ((TextView) activity.findViewById(R.id.tv_home_dis_unit)).getText().toString());

        RecyclerView list = activity.findViewById(R.id.rv_main_home);
        int position = -1, pressure = -1;
        for (int i = 0; i < fragment.getItems().size(); i++) {
            // Keeps the last index of each type; a type missing from the items leaves -1, and no
            // holder would be found for it.
            if (fragment.getItems().get(i).getType() == 5) position = i;
            if (fragment.getItems().get(i).getType() == 8) pressure = i;
        }
        list.measure(0, 0);
        // Without measure and layout the RecyclerView has no view holders to look up by position.
        list.layout(0, 0, 1000, 4000);
        assertEquals("120/80", ((TextView) list.findViewHolderForAdapterPosition(pressure).itemView
                .findViewById(R.id.tv_home_item_value)).getText().toString());
        // Clicking the type 5 card must start TempDetailsActivity; only the intent's class name is
        // checked, and the activity is not built.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TempDetailsActivity.class.getName(), next.getComponent().getClassName());
    }
}
