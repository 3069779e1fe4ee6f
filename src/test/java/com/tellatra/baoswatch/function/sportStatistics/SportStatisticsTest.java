/*
 * Saves two sport records dated now, opens SportStatisticsActivity from the sport tab's statistics
 * icon, and reads the distance label of the first statistics fragment. The total starts as the sum
 * over both records. The model popup is then opened and its third row picked, after which the same
 * label shows only one record's distance and the mode title names the cycling type.
 */
package com.tellatra.baoswatch.function.sportStatistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.function.main.install.InstallFragmentTest;
import com.tellatra.baoswatch.function.main.sport.SportFragment;
import com.tellatra.pigLollipop.R;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import io.realm.Realm;

/** Opened by the sport tab's icon: the week's totals of all stored records, then of the model picked in the popup. */
@RunWith(RobolectricTestRunner.class)
public class SportStatisticsTest {

    /**
     * Stores one SportBean dated now with 600 of sport time, so each saved record falls in the
     * current week; only id, model and distance vary per call.
     */
    static void save(int id, int model, float km) {
        SportBean bean = new SportBean();
        bean.setId(id);
        bean.setModel(model);
        bean.setDate(new Date());
        bean.setSportTime(600);
        bean.setDistance(km);
        RealmExtensionsKt.save(bean);
    }

    @Test
    public void weekTotalsFollowThePickedModel() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        AppApplciation.Companion.setSContext(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        // Empties SportBean first so the totals cover only the two records saved below.
        RealmExtensionsKt.deleteAll(new SportBean());
        // Model 1 with 2 km and model 6 with 3 km add up to 5.00; after the pick, only the 3 km
        // record counts, giving 3.00.
        save(1, 1, 2f);
        save(2, 6, 3f);
        SportFragment records = new SportFragment();
        AppCompatActivity host = InstallFragmentTest.show(records);
        records.requireView().findViewById(R.id.iv_sport_statistics).performClick();
        SportStatisticsActivity activity = BoundWatch.opened(host, SportStatisticsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The reference to the label is kept; the later assertion reads this same TextView, so the
        // update has to happen in place.
        TextView distance = activity.fragments.get(0).requireView().findViewById(R.id.tv_statis_distance);
        assertEquals("5.00", distance.getText().toString());

        activity.findViewById(R.id.iv_open).performClick();
        RecyclerView models = activity.modelRecyclerView;
        models.measure(0, 0);
        models.layout(0, 0, 1000, 1000);
        // The popup holds three rows, and the third is clicked next.
        assertEquals(3, models.getAdapter().getItemCount());
        models.getChildAt(2).performClick();
        assertEquals("3.00", distance.getText().toString());
        assertEquals(activity.getString(R.string.sport_type_cycing), ((TextView) activity.findViewById(R.id.tv_sport_mode)).getText().toString());
    }
}
