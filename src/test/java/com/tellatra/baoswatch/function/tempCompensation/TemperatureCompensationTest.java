/*
 * Checks the target temperature screen under the Fahrenheit setting. A reading for today is stored
 * and TempCompensationActivity is built first. TargetTemperatureActivity then picks its lowest
 * target, shows it in Fahrenheit and, on save, stores the Celsius value and sends a packet to the
 * watch from BoundWatch.connect.
 */
package com.tellatra.baoswatch.function.tempCompensation;

import static org.junit.Assert.*;

import android.widget.TextView;

import app.common.utils.time.DateFormatter;
import app.util.PreferenceStore;
import com.tellatra.baoswatch.bean.TempBean;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.pigLollipop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import io.realm.Realm;
import watch.StandInWatch;
import watch.WatchHost;

@RunWith(RobolectricTestRunner.class)
public class TemperatureCompensationTest {

    @After
    public void detachWatch() {
        WatchHost.detach();
    }

    @Test
    public void fahrenheitTargetIsStoredInCelsiusAndOffsetSent() throws Exception {
        StandInWatch watch = BoundWatch.connect();
        // Unit 1 makes the picked target display in Fahrenheit, as the label check below shows.
        PreferenceStore.Companion.putInt("CURR_UNIT_TEMP", 1);
        Date now = new Date();
        TempBean reading = new TempBean();
        reading.setMacAddress(BoundWatch.ADDRESS);
        reading.setDate(now);
        // Year, month and day are set separately from the date, all taken from the same instant
        // through DateFormatter.
        reading.setYear(DateFormatter.getYear(now));
        reading.setMonth(DateFormatter.getMonth(now));
        reading.setDay(DateFormatter.getDay(now));
        reading.setTemp(36.5F);
        Realm.getDefaultInstance().executeTransaction(r -> r.insertOrUpdate(reading));

        // Its controller is not kept; only its setup runs, before the target screen is built.
        Robolectric.buildActivity(TempCompensationActivity.class).setup();
        TargetTemperatureActivity target = Robolectric.buildActivity(TargetTemperatureActivity.class).setup().get();
        target.findViewById(R.id.iv_temperature_compensation).performClick();
        BoundWatch.tap(target, target.getString(R.string.ok)); // the lowest target, 35.0 °C
        // 35.0 °C converts to 35 × 9/5 + 32 = 95.0 °F, which the label shows with one decimal and
        // the Fahrenheit sign.
        assertEquals("95.0\u2109", ((TextView) target.findViewById(R.id.iv_temperature_compensation)).getText().toString());

        target.findViewById(R.id.tv_save).performClick();

        // The preference holds Celsius even though the screen showed Fahrenheit; 0.001 allows for
        // float rounding.
        assertEquals(35.0F, PreferenceStore.Companion.getFloat("device_contacttotal_target", 0F), 0.001F);
        // The payload BoundWatch.sent reports for 0x12 and 0x05 is compared byte for byte.
        assertArrayEquals(new byte[]{0, 1, 5}, BoundWatch.sent(watch, 0x12, 0x05));
    }
}
