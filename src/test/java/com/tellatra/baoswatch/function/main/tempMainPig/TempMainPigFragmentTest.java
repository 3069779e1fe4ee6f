package com.tellatra.baoswatch.function.main.tempMainPig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.util.PreferenceStore;
import app.watch.core.util.system.AppHolder;
import com.tellatra.pigLollipop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** The anti-lost switch turns the out-of-range alarm off and on, in its label and in `temp_open_lost`. */
@RunWith(RobolectricTestRunner.class)
public class TempMainPigFragmentTest {

    @Test
    public void theSwitchTogglesTheAlarm() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TempMainPigFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        TextView open = activity.findViewById(R.id.tv_temp_open);
        assertEquals(activity.getString(R.string.main_temperature_close), open.getText().toString());

        open.performClick();
        assertFalse(PreferenceStore.Companion.getBoolean("temp_open_lost", true));
        assertEquals(activity.getString(R.string.main_temperature_open), open.getText().toString());

        open.performClick();
        assertTrue(PreferenceStore.Companion.getBoolean("temp_open_lost", false));
        assertEquals(activity.getString(R.string.device_state_not_conn),
                ((TextView) activity.findViewById(R.id.tv_conn)).getText().toString());
    }
}
