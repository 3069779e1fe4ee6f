/*
 * Fills Realm with records for one watch address and opens the detail screens to check the totals,
 * extremes, averages, lists and charts they draw. setUp sets the app contexts, initialises Realm,
 * clears sticky EventBus events and stores the DeviceInfo for MAC, so each test starts with that
 * device and no leftover date. Screens learn the day from a sticky TodayDate or SPORT_DATE event,
 * or from a TodayDate extra in milliseconds. open builds a screen and drains the main looper, and
 * today gives times within the current day.
 */
package com.tellatra.baoswatch.function.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.util.PreferenceStore;
import app.watch.bridge.ConnectionManager;
import app.watch.core.event.BusEvent;
import app.watch.core.util.DateUtils;
import app.watch.core.util.system.AppHolder;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.BOBean;
import com.tellatra.baoswatch.bean.BPBean;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.GpsBean;
import com.tellatra.baoswatch.bean.HeartRateBean;
import com.tellatra.baoswatch.bean.SportBean;
import com.tellatra.baoswatch.bean.StepBean;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.function.details.bpDeatails.BPDetailsActivity;
import com.tellatra.baoswatch.function.details.sportDetails.SportDetailsActivity;
import com.tellatra.baoswatch.function.details.tempDeatails.TempDetailsActivity;
import com.tellatra.osportplus.function.bloodoxygen.BloodOxygenActivity;
import com.tellatra.pigLollipop.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Date;

import io.realm.Realm;
import io.realm.RealmObject;
import watch.StandInWatch;
import watch.WatchHost;

/** The detail screens show the bound watch's stored records of the chosen day or workout. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    private static final String MAC = "C0:11:22:33:44:55";

    @Before
    public void setUp() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        AppApplciation.Companion.setSContext(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        // Sticky events outlive a test; without this, an earlier TodayDate would reach the screens
        // opened here.
        EventBus.getDefault().removeAllStickyEvents();
        DeviceInfo info = new DeviceInfo();
        info.setBleAddress(MAC);
        store(info);
    }

    private static void store(RealmObject o) {
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(o));
    }

    private static Date today(int hour) {
        // Only the hour and minute are set, so the date, seconds and milliseconds stay those of
        // now. At 15:42:17.123, today(10) is 10:00:17.123 of the same day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c.getTime();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets work posted during setup run before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void distanceDayPageShowsTheDayTotalOfTheTodayDate() {
        // A daily total and an hourly record at the same hour. The day page shows the total with
        // two decimals, and the chart's first bar sits at x = 10, the hour both were stored at.
        StepBean total = new StepBean();
        total.setMacAddress(MAC);
        total.setDate(today(10));
        total.setDistance(3.2f);
        store(total);
        StepBean hour = new StepBean();
        hour.setMacAddress(MAC);
        hour.setDate(today(10));
        hour.setHourly(true);
        store(hour);
        // The sticky TodayDate at noon selects today as the day shown.
        EventBus.getDefault().postSticky(new BusEvent("TodayDate", today(12)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("TodayDataType", 6);
        Activity a = open(DetailsActivity.class, intent);
        assertEquals("3.20", text(a, R.id.tv_distance));
        assertEquals(10f, ((BarChart) a.findViewById(R.id.bc_distance_detail)).getData().getDataSetByIndex(0).getEntryForIndex(0).getX(), 0f);
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void heartRateDayPageShowsHighestLowestAndAverageOfTheDayReadings() {
        // Five readings from 08:00 to 12:00 sum to 533, and 533 / 5 = 106.6. The screen shows 106,
        // so the average drops its fraction.
        int[] readings = {64, 88, 101, 150, 130};
        for (int i = 0; i < readings.length; i++) {
            HeartRateBean h = new HeartRateBean();
            h.setMacAddress(MAC);
            h.setDate(today(8 + i));
            h.setHeartrate(readings[i]);
            store(h);
        }
        EventBus.getDefault().postSticky(new BusEvent("TodayDate", today(12)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("TodayDataType", 1);
        Activity a = open(DetailsActivity.class, intent);
        assertEquals("150", text(a, R.id.tv_hr_max));
        assertEquals("64", text(a, R.id.tv_hr_min));
        assertEquals("106", text(a, R.id.tv_hr_avg));
    }

    @Test
    public void distanceWeekAndMonthAxesReachADayOverSixUnits() {
        StepBean total = new StepBean();
        total.setMacAddress(MAC);
        total.setDate(today(10));
        total.setDistance(8.5f);
        store(total);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("TodayDataType", 6);
        DetailsActivity a = open(DetailsActivity.class, intent);
        int[] charts = {R.id.bc_distance_week_detail, R.id.bc_distance_month_detail};
        // Pages 1 and 2 of the pager hold the week and month charts, and fragments is indexed by
        // the same page number. Each chart's left axis must reach at least the stored 8.5.
        for (int page = 1; page <= 2; page++) {
            ((ViewPager) a.findViewById(R.id.nvp_detail)).setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            BarChart chart = a.fragments.get(page).requireView().findViewById(charts[page - 1]);
            assertTrue(chart.getAxisLeft().getAxisMaximum() >= 8.5f);
        }
    }

    @Test
    public void heartRateAndTemperatureWeekPagesStartOnTheWeeksFirstDayAfterRecreation() {
        // Nine hours after the week start that DateUtils gives for today.
        Date first = new Date(DateUtils.Companion.getWeekStart(today(12)).getTime() + 9 * 3_600_000L);
        Calendar c = Calendar.getInstance();
        c.setTime(first);
        HeartRateBean h = new HeartRateBean();
        h.setMacAddress(MAC);
        h.setDate(first);
        h.setYear(c.get(Calendar.YEAR));
        // Calendar months count from 0, so 1 is added to store the calendar month.
        h.setMonth(c.get(Calendar.MONTH) + 1);
        h.setDay(c.get(Calendar.DAY_OF_MONTH));
        h.setHeartrate(70);
        store(h);
        TempBean t = new TempBean();
        t.setMacAddress(MAC);
        t.setDate(first);
        // The temperature copies the heart rate's year, month and day, so both fall on the same
        // day.
        t.setYear(h.getYear());
        t.setMonth(h.getMonth());
        t.setDay(h.getDay());
        t.setTemp(37f);
        store(t);
        EventBus.getDefault().postSticky(new BusEvent("TodayDate", today(12)));
        // Type 1 is checked against the heart rate of 70, and type 5 against the temperature of
        // 37.
        for (int type : new int[]{1, 5}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class).putExtra("TodayDataType", type);
            ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, intent).setup();
            // Recreating restores the pager's fragments. The week page is therefore found by the
            // tag FragmentPagerAdapter gives position 1, not through the activity's fields.
            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment week = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.nvp_detail + ":1");
            LineChart chart = week.requireView().findViewById(R.id.cc_heart);
            // Seven entries, one per day of the week; the first holds the stored value.
            assertEquals(7, chart.getData().getEntryCount());
            assertEquals(type == 1 ? 70f : 37f, chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0f);
        }
    }

    @Test
    public void temperatureDayShowsHighestLowestAndAverage() {
        // The readings are 36.5 at 08:00 and 37.5 at 14:00; their mean is 37.0.
        for (float t : new float[]{36.5f, 37.5f}) {
            TempBean temp = new TempBean();
            temp.setMacAddress(MAC);
            temp.setDate(today(t > 37 ? 14 : 8));
            temp.setTemp(t);
            store(temp);
        }
        // This screen takes the day as a TodayDate extra in milliseconds rather than as a sticky
        // event.
        Activity a = open(TempDetailsActivity.class, new Intent().putExtra("TodayDate", today(12).getTime()));
        assertEquals("37.5 ℃", text(a, R.id.tv_temp_highest));
        assertEquals("14:00", text(a, R.id.tv_temp_highest_time));
        assertEquals("36.5 ℃", text(a, R.id.tv_temp_lowest));
        assertEquals("37.0 ℃", text(a, R.id.tv_temp_avg));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_Temp)).getAdapter().getItemCount());
        // With the unit preference set to 1, the DetailsActivity temperature page (type 5) is
        // checked through the heart-rate ids tv_hr_max, tv_hr_min and tv_hr_avg.
        PreferenceStore.Companion.putInt("CURR_UNIT_TEMP", 1);
        EventBus.getDefault().postSticky(new BusEvent("TodayDate", today(12)));
        Activity f = open(DetailsActivity.class, new Intent(a, DetailsActivity.class).putExtra("TodayDataType", 5));
        assertEquals("99", text(f, R.id.tv_hr_max));
        assertEquals("97", text(f, R.id.tv_hr_min));
        assertEquals("97", text(f, R.id.tv_hr_avg));
    }

    @Test
    public void bloodPressureDayShowsItsReadingsHighestAndLowest() {
        // Each row is hour, systolic, diastolic. 140/90 at 15:00 is the highest and 120/80 at
        // 09:00 the lowest, and the time is shown with two-digit hours.
        int[][] readings = {{9, 120, 80}, {15, 140, 90}};
        for (int[] r : readings) {
            BPBean bp = new BPBean();
            bp.setMacAddress(MAC);
            bp.setDate(today(r[0]));
            bp.setSbp(r[1]);
            bp.setDbp(r[2]);
            store(bp);
        }
        Activity a = open(BPDetailsActivity.class, new Intent().putExtra("TodayDate", today(12).getTime()));
        assertEquals("140/90", text(a, R.id.tv_bp_highest));
        assertEquals("120/80", text(a, R.id.tv_bp_lowest));
        assertEquals("09:00", text(a, R.id.tv_bp_lowest_time));
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.rv_BP)).getAdapter().getItemCount());
    }

    @Test
    public void bloodOxygenDayListsTheWatchReadingsHighestAndLowest() throws Exception {
        StandInWatch watch = BoundWatch.connect();
        watch.addBloodOxygen(today(8), 95);
        watch.addBloodOxygen(today(15), 98);
        ConnectionManager.Companion.getInstance().sendTodayQuery(today(12));
        BoundWatch.waitFor(() -> Realm.getDefaultInstance().where(BOBean.class).findAll().size() == 2);
        // Detaching the watch before opening leaves the screen only the stored readings.
        WatchHost.detach();
        Activity a = open(BloodOxygenActivity.class, new Intent().putExtra("TodayDate", today(12).getTime()));
        assertEquals("98 %", text(a, R.id.tv_bo_highest));
        assertEquals("95 %", text(a, R.id.tv_bo_lowest));
        // Each list item is a string of time, two spaces and the percentage; here the 08:00
        // reading comes first.
        assertEquals("08:00  95 %", ((ListView) a.findViewById(R.id.lv_bo)).getAdapter().getItem(0));
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_bo)).getAdapter().getCount());
    }

    @Test
    public void sportDetailsShowTheWorkoutItsTrackAndHeartRate() {
        SportBean sport = new SportBean();
        // Id 7 ties the GpsBean track points to this workout through their sport id.
        sport.setId(7);
        sport.setMacAddress(MAC);
        sport.setDate(today(8));
        sport.setSportTime(1800);
        sport.setStep(5000);
        sport.setAvgHeart(130);
        store(sport);
        for (int i = 0; i < 3; i++) {
            GpsBean p = new GpsBean();
            p.setSportId(7);
            // Three points 0.001 degrees of latitude apart: 22.500, 22.501 and 22.502.
            p.setLat(22.5 + i / 1000.0);
            p.setLon(114.0);
            store(p);
            HeartRateBean h = new HeartRateBean();
            h.setMacAddress(MAC);
            // Heart readings at 0, 10 and 20 minutes after the workout's date, 600,000 ms apart.
            h.setDate(new Date(sport.getDate().getTime() + i * 600_000L));
            h.setHeartrate(120 + i);
            store(h);
        }
        // The workout reaches the screen as a sticky SPORT_DATE event, not through the intent.
        EventBus.getDefault().postSticky(new BusEvent("SPORT_DATE", sport));
        Activity a = open(SportDetailsActivity.class, new Intent());
        assertEquals("5000", text(a, R.id.tv_sport_step));
        assertEquals("130", text(a, R.id.tv_sport_heart));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_location).getVisibility());
        assertEquals(3, ((LineChart) a.findViewById(R.id.lc_sport_heart)).getData().getEntryCount());
    }
}
