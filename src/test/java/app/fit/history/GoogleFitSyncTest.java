/*
 * This Robolectric test checks that a watch sync reaches the Fit history. It writes a default
 * sign-in account into the com.google.android.gms.signin preferences and turns GOOGLE_FIT_IS_OPEN
 * on. It then connects a watch holding 1234 steps for today and runs syncData on the connection.
 * The test waits until FitHistory.given holds a step-count set, then checks the steps and the
 * distance read back through the two helpers.
 */
package app.fit.history;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import app.util.PreferenceStore;
import app.watch.bridge.ConnectionManager;
import com.google.android.gms.fitness.FitHistory;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.tellatra.baoswatch.function.BoundWatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import watch.StandInWatch;
import watch.WatchHost;

/** With an account (signed in by the test) and Fit on, the day's steps and distance synced from the watch reach the Fit history. */
@RunWith(RobolectricTestRunner.class)
public class GoogleFitSyncTest {

    @After
    public void detachWatch() {
        // The watch is detached after each test, so a later test in the same process starts
        // without it attached.
        WatchHost.detach();
    }

    @Test
    public void syncedStepsAreHandedToTheFitHistory() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit rather than apply, so the account entry is written synchronously before any code
        // reads it.
        app.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE).edit()
                .putString("defaultGoogleSignInAccount", "tester@example.com").commit();
        PreferenceStore.Companion.putBoolean("GOOGLE_FIT_IS_OPEN", true);
        StandInWatch watch = BoundWatch.connect();
        watch.addSteps(new Date(), 9, 1234);
        ConnectionManager.Companion.getInstance().getConnection().syncData();
        // The asserts run only after BoundWatch.waitFor sees a step set, since the hand-over can
        // finish after syncData returns.
        BoundWatch.waitFor(() -> steps(app) != null);
        assertEquals(Integer.valueOf(1234), steps(app));
        assertEquals(Integer.valueOf(678), metres(app)); // 1234 steps of 55 cm: 678.7 m, as Fit counts distance
    }

    /**
     * Returns the steps of the first point in the first step-count set handed to the history, or
     * null when there is none yet; waitFor relies on that null.
     */
    private static Integer steps(Context app) {
        for (DataSet set : FitHistory.given(app)) {
            if (set.getDataType() == DataType.TYPE_STEP_COUNT_DELTA) return set.getDataPoints().get(0).getValue(Field.FIELD_STEPS).asInt();
        }
        return null;
    }

    /**
     * Same search as steps but for the distance set, read through asInt as the assertion above
     * expects.
     */
    private static Integer metres(Context app) {
        for (DataSet set : FitHistory.given(app)) {
            if (set.getDataType() == DataType.TYPE_DISTANCE_DELTA) return set.getDataPoints().get(0).getValue(Field.FIELD_DISTANCE).asInt();
        }
        return null;
    }
}
