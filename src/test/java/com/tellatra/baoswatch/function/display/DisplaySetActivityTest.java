package com.tellatra.baoswatch.function.display;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.tellatra.pigLollipop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        activity.popupWindow.getContentView().findViewById(R.id.iv_graph_circles).performClick();
        assertEquals(1, PreferenceStore.Companion.getInt("TODAY_TYPE", 3));
        assertEquals("Circles", ((TextView) activity.findViewById(R.id.tv_line)).getText().toString());

        activity.findViewById(R.id.rl_unit_4).performClick();
        assertTrue(PreferenceStore.Companion.getBoolean("IS_NIGHT", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }
}
