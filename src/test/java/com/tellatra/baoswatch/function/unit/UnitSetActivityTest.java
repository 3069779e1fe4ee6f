/*
 * Runs with AppApplciation as the application and switches the weight and temperature units in
 * UnitSetActivity. It then saves InitUserInfoActivity's weight page through its skip button and
 * checks that DeviceInfoHolder's user info holds the wheel's value converted from pounds to
 * kilograms.
 */
package com.tellatra.baoswatch.function.unit;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ViewIds;
import app.util.PreferenceStore;
import app.watch.core.data.DeviceInfoHolder;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.function.welcome.InitUserInfoActivity;
import com.tellatra.baoswatch.function.welcome.WeightFragment;
import com.tellatra.pigLollipop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplciation.class)
public class UnitSetActivityTest {

    @Test
    public void weightRowSwitchesToPoundsAndTheProfileSaveConvertsThem() {
        UnitSetActivity units = Robolectric.buildActivity(UnitSetActivity.class).setup().get();
        TextView weight = units.findViewById(R.id.tv_unit_weight);
        assertEquals("kg", weight.getText().toString());
        // One click flips kg to lb and writes 1 under CURR_UNIT_WEIGHT; the temperature row writes
        // 1 under CURR_UNIT_TEMP the same way.
        weight.performClick();
        assertEquals("lb", weight.getText().toString());
        assertEquals(1, PreferenceStore.Companion.getInt("CURR_UNIT_WEIGHT", 0));
        units.findViewById(R.id.tv_unit_temp).performClick();
        assertEquals(1, PreferenceStore.Companion.getInt("CURR_UNIT_TEMP", 0));

        // The profile's weight page reads the same key: 60.0 on the wheel is stored as kilograms.
        InitUserInfoActivity wizard = Robolectric.buildActivity(InitUserInfoActivity.class).setup().get();
        // Only WeightFragment's button is clicked; other pages of the wizard are left alone.
        for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeightFragment) f.getView().findViewById(ViewIds.bt_skipsaveuser).performClick();
        }
        // Runs what the click posted to the main looper before the stored weight is read.
        ShadowLooper.idleMainLooper();
        // 60 lb × 0.45359236 is about 27.22 kg, checked within 0.01.
        assertEquals(60f * 0.45359236f, DeviceInfoHolder.Companion.getInstance().getUserInfo().getWeight(), 0.01f);
    }
}
