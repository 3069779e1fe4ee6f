/*
 * Checks that pressing the enter button of PermissionActivity starts MainActivity and finishes the
 * activity.
 */
package com.tellatra.baoswatch.function.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tellatra.baoswatch.function.main.MainActivity;
import com.tellatra.pigLollipop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    @Test
    public void enterOpensTheMainScreenAndLeavesTheIntro() {
        PermissionActivity activity = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        activity.findViewById(R.id.btn_permission_enter).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Finishing takes the permission screen off the back stack, so back from the main screen
        // cannot return to it.
        assertTrue(activity.isFinishing());
    }
}
