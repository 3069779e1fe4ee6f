/*
 * Opens calibration from the blood-pressure day screen, types 118 and 76 into the accuracy dialog,
 * and checks both the stored user info and the two labels. BoundWatch.opened yields the
 * CalibrationActivity started by the title-bar click, and Realm is initialised before
 * BPDetailsActivity is built.
 */
package com.tellatra.baoswatch.function.ecg;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import app.watch.bridge.DeviceManager;
import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.baoswatch.function.details.bpDeatails.BPDetailsActivity;
import com.tellatra.pigLollipop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.realm.Realm;

/** Opened from the blood-pressure day's title bar: typed values are stored and shown. */
@RunWith(RobolectricTestRunner.class)
public class CalibrationTest {

    @Test
    public void typedValuesAreStoredAsSbpOverDbpAndShown() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        BPDetailsActivity day = Robolectric.buildActivity(BPDetailsActivity.class).setup().get();
        day.findViewById(R.id.iv_calibration).performClick();
        CalibrationActivity activity = BoundWatch.opened(day, CalibrationActivity.class);

        activity.findViewById(R.id.btn_accurate).performClick();
        // The entry dialog is taken as the newest dialog shown, so no other dialog may open
        // between the button click and this lookup.
        Dialog entry = ShadowDialog.getLatestDialog();
        ((EditText) entry.findViewById(R.id.et_sbp)).setText("118");
        ((EditText) entry.findViewById(R.id.et_dbp)).setText("76");
        entry.findViewById(R.id.positive).performClick();

        // The stored value joins the two fields with a slash, so 118 and 76 give "118/76".
        assertEquals("118/76", DeviceManager.Companion.getInstance().getUserInfo().getBloodPressure());
        // Each label is its string resource, then ": ", then the value. The checks therefore
        // follow the resource text in any locale.
        assertEquals(activity.getString(R.string.jiaozhun_par1) + ": 118", ((TextView) activity.findViewById(R.id.tv_hight)).getText().toString());
        assertEquals(activity.getString(R.string.jiaozhun_par2) + ": 76", ((TextView) activity.findViewById(R.id.tv_low)).getText().toString());
    }
}
