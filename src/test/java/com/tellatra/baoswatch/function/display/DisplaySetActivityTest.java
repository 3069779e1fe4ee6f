/*
 * Drives the display settings screen under Robolectric and checks what its choices leave behind.
 * Choosing circles in the layout popup stores 1 under TODAY_TYPE and relabels the row. The night
 * row stores IS_NIGHT and changes AppCompatDelegate's default night mode. A main screen that is
 * stopped and restarted around each choice must then show the matching first page. Choices are
 * read back through PreferenceStore and AppCompatDelegate, and only the row label is read from the
 * screen.
 */
package com.tellatra.baoswatch.function.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.tellatra.baoswatch.function.bluetoothlegatt.BluetoothLeService;
import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.baoswatch.function.main.tempMainPig.TempMainPigFragment;
import com.tellatra.baoswatch.function.main.today.TodayFragment;
import com.tellatra.baoswatch.function.main.todayCircle.HomeFragment;

import com.tellatra.pigLollipop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.PreferenceStore;
import app.watch.core.util.system.AppHolder;

/** The home layout popup stores TODAY_TYPE; the night row stores IS_NIGHT and applies it. */
@RunWith(RobolectricTestRunner.class)
public class DisplaySetActivityTest {
    @Test
    public void picksCirclesAndTheNightTheme() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        DisplaySetActivity activity = Robolectric.buildActivity(DisplaySetActivity.class).setup().get();

        activity.findViewById(R.id.ll_row).performClick();
        // popupWindow is read only after the row click has opened it, so this line must follow
        // that click. The default 3 passed to getInt below means that an unchanged preference
        // fails the check against 1.
        activity.popupWindow.getContentView().findViewById(R.id.iv_graph_circles).performClick();
        assertEquals(1, PreferenceStore.Companion.getInt("TODAY_TYPE", 3));
        assertEquals("Circles", ((TextView) activity.findViewById(R.id.tv_line)).getText().toString());

        activity.findViewById(R.id.rl_unit_4).performClick();
        assertTrue(PreferenceStore.Companion.getBoolean("IS_NIGHT", false));
        // The static default mode is checked as well as the stored flag, because the row is
        // expected to apply the theme as well as store it.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    /** Back on the baoswatch main screen, its first page follows the home layout: rows the Today list, circles the dashboard; the pig app keeps its page. */
    @Test
    public void theHomeLayoutPicksTheMainScreensFirstPage() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        // Robolectric answers bindService only for an intent registered here, so MainActivity's
        // bind call gets the binder of a BluetoothLeService created by the test.
        Intent gatt = new Intent(RuntimeEnvironment.getApplication(), BluetoothLeService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(gatt, gatt.getComponent(),
                Robolectric.buildService(BluetoothLeService.class, gatt).create().get().onBind(gatt));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The same loop serves both application ids. In the pig app the first page is
        // TempMainPigFragment whatever layout is chosen.
        boolean pig = "com.tellatra.pigLollipop".equals(main.get().getPackageName());
        for (int icon : new int[]{R.id.iv_graph_rows, R.id.iv_graph_circles}) {
            // Main is stopped before the settings screen opens and restarted after it, as on
            // returning from settings. The check therefore covers the page MainActivity shows on
            // coming back, not only the page it shows at creation.
            main.pause().stop();
            DisplaySetActivity display = Robolectric.buildActivity(DisplaySetActivity.class).setup().get();
            display.findViewById(R.id.ll_row).performClick();
            display.popupWindow.getContentView().findViewById(icon).performClick();
            main.restart().start().resume();
            // Idling runs the fragment work posted during resume before getFragmentList is read.
            shadowOf(Looper.getMainLooper()).idle();

            Fragment first = main.get().getFragmentList().get(0);
            // Rows expect TodayFragment and circles expect HomeFragment. isResumed then shows the
            // page is live, not only listed.
            assertEquals(pig ? TempMainPigFragment.class : icon == R.id.iv_graph_rows ? TodayFragment.class : HomeFragment.class, first.getClass());
            assertTrue(first.isResumed());
        }
    }
}
