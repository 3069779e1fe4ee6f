/*
 * Posts an ECG record on EventBus as a sticky event before EcgDetailsActivity exists, then builds
 * the screen. It checks that the screen shows the record's HRV and that the help icon loads the
 * bundled help page into a WebView.
 */
package com.tellatra.baoswatch.function.ecg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import app.watch.core.event.BusEvent;
import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.bean.ECGBean;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.function.web.WebViewActivity;
import com.tellatra.pigLollipop.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The ECG record posted before the screen opens is shown there; help opens the app's help page. */
@RunWith(RobolectricTestRunner.class)
public class EcgDetailsActivityTest {

    @Test
    public void showsThePostedRecordAndOpensHelp() throws Exception {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        ECGBean ecg = new ECGBean();
        ecg.setDate(new Date());
        ecg.setEcgDataArr("1,5,2,8,3");
        ecg.setHealthHrvIndex(48);
        // The post must be sticky, because a plain post made before setup would reach no
        // subscriber. The key ECG_DETAIL_DATA is what ties the event to the screen.
        EventBus.getDefault().postSticky(new BusEvent("ECG_DETAIL_DATA", ecg));

        EcgDetailsActivity activity = Robolectric.buildActivity(EcgDetailsActivity.class).setup().get();
        // The HRV index 48 set above appears after the l_hrv string and a single space.
        assertEquals(activity.getString(R.string.l_hrv) + " 48",
                ((TextView) activity.findViewById(R.id.tv_ecg_hrv)).getText().toString());

        activity.findViewById(R.id.iv_ecg_help).performClick();
        WebViewActivity help = BoundWatch.opened(activity, WebViewActivity.class);
        assertEquals("file:///android_asset/help.html", shadowOf((WebView) help.findViewById(R.id.wv_web)).getLastLoadedUrl());
        // Opening the asset shows that help.html really exists in the assets, which the URL check
        // alone does not prove. close releases the stream.
        help.getAssets().open("help.html").close();
    }
}
