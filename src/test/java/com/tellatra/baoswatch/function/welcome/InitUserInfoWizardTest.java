/*
 * Walks the sign-up wizard of InitUserInfoActivity the way a user would: it taps wheel rows and
 * buttons inside each page fragment, then reads back the stored UserInfo. find looks up a view
 * inside whichever fragment of the given class the FragmentManager holds, press clicks that view
 * and drains the main looper, and turn taps a wheel above or below its middle row. The asserts
 * expect the shown imperial values converted to metric, the untouched pages' defaults, and
 * PermissionActivity started next.
 */
package com.tellatra.baoswatch.function.welcome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ViewIds;
import app.watch.core.data.DeviceInfoHolder;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.welcome.goal.GoalsFragment;
import com.tellatra.baoswatch.view.NoScrollViewPager;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplciation.class)
public class InitUserInfoWizardTest {

    /**
     * Only fragments the manager currently holds are searched, and the first instance of the class
     * wins; with none, null comes back and press then throws NullPointerException.
     */
    private View find(InitUserInfoActivity activity, Class<? extends Fragment> page, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView().findViewById(id);
        }
        return null;
    }

    private void press(InitUserInfoActivity activity, Class<? extends Fragment> page, int id) {
        find(activity, page, id).performClick();
        // Draining the main looper lets posted work such as the page change run before the next
        // step or assert looks at the pager.
        ShadowLooper.idleMainLooper();
    }

    /** The user taps the wheel's row just below (1) or above (-1) the middle one: 32 dp is one row. */
    private void turn(InitUserInfoActivity activity, Class<? extends Fragment> page, int wheel, int rows) {
        View view = find(activity, page, wheel);
        // Row offset in pixels from the wheel's centre: with a 200-pixel-high wheel and density 2,
        // rows 1 gives y = 100 + 1 × 32 × 2 = 164, and rows -1 gives 36.
        float y = view.getHeight() / 2f + rows * 32 * view.getResources().getDisplayMetrics().density;
        // A down and an up at the same point and the same time make a tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
    }

    @Test
    public void walksThePagesSwitchingUnitsAndStoresWhatWasShown() {
        ActivityController<InitUserInfoActivity> controller = Robolectric.buildActivity(InitUserInfoActivity.class).setup();
        InitUserInfoActivity activity = controller.get();
        NoScrollViewPager pager = activity.findViewById(ViewIds.vp_welcome);

        turn(activity, HeightFragment.class, ViewIds.wv_three, 1); // ft-in: 8'0"
        press(activity, HeightFragment.class, ViewIds.bt_skipsaveuser);
        // The height page is index 0, so one press must move the pager to index 1.
        assertEquals(1, pager.getCurrentItem());
        turn(activity, WeightFragment.class, ViewIds.wv_three, 1); // lb: 132.0
        press(activity, WeightFragment.class, ViewIds.bt_skipsaveuser);
        // Pressed without a turn, so the shown 1'0" is stored: 1 × 30.48 = 30.48 cm, as asserted
        // below.
        press(activity, WalkStrideFragment.class, ViewIds.iv_next); // 1'0"
        // Per the trailing comment, turning up one row here switches the unit to centimetres, so
        // 31 is stored with no conversion.
        turn(activity, RunStrideFragment.class, ViewIds.wv_three, -1); // from 2'0" to cm: 31
        press(activity, RunStrideFragment.class, ViewIds.iv_next);
        turn(activity, BirthdayFragment.class, ViewIds.wv_three, 1); // 1997
        turn(activity, BirthdayFragment.class, ViewIds.wv_two, 1); // February
        turn(activity, BirthdayFragment.class, ViewIds.wv_one, 1); // the 2nd
        press(activity, BirthdayFragment.class, ViewIds.bt_skipsaveuser);
        // The blood pressure and goals pages are left as shown, so the asserts expect their
        // defaults: 120/80 and a 10000-step goal.
        press(activity, BloodpressureFragment.class, ViewIds.bt_skipsaveuser);
        // Counting from height at 0, the pages run weight 1, walk stride 2, run stride 3, birthday
        // 4 and blood pressure 5, so the goals page is 6; the activity's currentPage field and the
        // pager must agree on it.
        assertEquals(6, activity.currentPage);
        assertEquals(6, pager.getCurrentItem());
        press(activity, GoalsFragment.class, ViewIds.bt_skipsaveuser);

        UserInfo user = DeviceInfoHolder.Companion.getInstance().getUserInfo();
        // Feet go to centimetres at 30.48 each: 8 × 30.48 = 243.84. Pounds go to kilograms at
        // 0.45359236 each: 132 lb gives about 59.874.
        assertEquals(8 * 30.48f, user.getHeight(), 0.01f);
        assertEquals(132 * 0.45359236f, user.getWeight(), 0.01f);
        assertEquals(30.48f, user.getWalkingStride(), 0.01f);
        assertEquals(31f, user.getRunningStride(), 0.01f);
        assertEquals("1997-02-02", user.getBirthday());
        assertEquals("120/80", user.getBloodPressure());
        assertEquals(10000, user.getStepGoal());
        // Robolectric records the started intent instead of launching it; if none was started,
        // this returns null and the next line throws.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
    }
}
