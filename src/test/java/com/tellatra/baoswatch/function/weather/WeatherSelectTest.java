package com.tellatra.baoswatch.function.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.PreferenceStore;
import app.watch.core.util.DateUtils;
import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.LocalWeatherBean;
import com.tellatra.pigLollipop.R;
import com.vicpin.krealmextensions.RealmExtensionsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;

import io.realm.Realm;

/** Today's stored weather is listed; confirming a city clears the forecast's sync time and closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSelectTest {

    @Test
    public void confirmingACityClosesTheScreen() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        AppApplciation.Companion.setSContext(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        LocalWeatherBean bean = new LocalWeatherBean();
        bean.setId(1);
        bean.setCityName("Lisbon");
        bean.setDate(DateUtils.dateFormat.format(new Date()));
        bean.setIsfuture(false);
        bean.setCurrTemp("21");
        RealmExtensionsKt.save(bean);
        PreferenceStore.Companion.putLong("FUTURE_WEATHER_SYNC_TIME", 99L);

        WeatherSelectActivity activity = Robolectric.buildActivity(WeatherSelectActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_weather);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Lisbon", ((TextView) list.getChildAt(0).findViewById(R.id.tv_weather_city)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals("Lisbon", activity.getSelectedWeather().getCityName());
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0L, PreferenceStore.Companion.getLong("FUTURE_WEATHER_SYNC_TIME", -1L));
    }
}
