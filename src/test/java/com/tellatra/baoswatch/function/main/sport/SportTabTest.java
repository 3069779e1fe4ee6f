/*
 * Exercises the sport records tab and ManagerSportActivity against the default Realm and
 * PreferenceStore. setUp points AppHolder and AppApplciation at the Robolectric application and
 * empties SportBean before each test, so a record saved in one test does not raise another's
 * count. The first test saves one record dated now and reads its row. The second taps the first
 * shown type and checks the stored shown list and the hidden list after pause.
 */
package com.tellatra.baoswatch.function.main.sport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferenceStore;
import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.function.main.startSport.ManagerSportActivity;
import com.tellatra.pigLollipop.R;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import io.realm.Realm;

/** The sport tab: this month's records in the list, and the manager moving a type out of the shown ones. */
@RunWith(RobolectricTestRunner.class)
public class SportTabTest {

    @Before
    public void setUp() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        AppApplciation.Companion.setSContext(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        // Clears stored SportBean rows so the item count below starts from the one record the test
        // saves.
        RealmExtensionsKt.deleteAll(new SportBean());
    }

    @Test
    public void recordsOfThisMonthAreListed() {
        SportBean run = new SportBean();
        run.setId(1);
        run.setModel(2);
        // Dated now so it falls in the current month that the tab lists.
        run.setDate(new Date());
        run.setSportTime(1800);
        run.setDistance(5f);
        RealmExtensionsKt.save(run);
        ActivityController<androidx.fragment.app.FragmentActivity> host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup();
        SportFragment fragment = new SportFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = fragment.requireView().findViewById(R.id.rv_sport_list);
        // A RecyclerView creates child rows only after measure and layout; given a 1000 by 2000
        // box, the first row exists for getChildAt(0).
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        TextView distance = list.getChildAt(0).findViewById(R.id.tv_sport_distance);
        // The stored 5f distance is expected with two decimals, as 5.00.
        assertEquals("5.00", distance.getText().toString());
    }

    @Test
    public void tappingAShownTypeHidesIt() {
        ActivityController<ManagerSportActivity> controller = Robolectric.buildActivity(ManagerSportActivity.class).setup();
        RecyclerView shown = controller.get().findViewById(R.id.rv_sport_shown);
        shown.measure(0, 0);
        shown.layout(0, 0, 1000, 1000);
        shown.getChildAt(0).performClick();
        // Pausing the screen comes before reading SPORT_SHOW_TYPES; the assertion depends on the
        // new value being stored by that point.
        controller.pause();
        assertEquals("2,3,4,5,6,7", PreferenceStore.Companion.getString("SPORT_SHOW_TYPES", ""));
        // The last element of getHiddenSports, read from the same activity instance after the tap,
        // must be -1; the cast unboxes the list element.
        assertEquals(-1, (int) controller.get().getHiddenSports().get(controller.get().getHiddenSports().size() - 1));
    }
}
