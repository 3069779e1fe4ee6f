package com.tellatra.baoswatch.function.welcome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.ViewIds;
import app.util.PreferenceStore;
import app.watch.core.data.DeviceInfoHolder;

import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.UserInfo;
import com.tellatra.baoswatch.function.main.MainActivity;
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

    private void press(InitUserInfoActivity activity, Class<? extends Fragment> page, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) f.getView().findViewById(id).performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void walksThePagesAndStoresTheProfileInCentimetresAndKilograms() {
        // The weight unit wheel was set to pounds (index 1): 60.0 lb are stored as kilograms.
        PreferenceStore.Companion.put("CURR_UNIT_WEIGHT", 1);
        ActivityController<InitUserInfoActivity> controller = Robolectric.buildActivity(InitUserInfoActivity.class).setup();
        InitUserInfoActivity activity = controller.get();
        NoScrollViewPager pager = activity.findViewById(ViewIds.vp_welcome);

        press(activity, HeightFragment.class, ViewIds.bt_skipsaveuser);
        assertEquals(1, pager.getCurrentItem());
        press(activity, WeightFragment.class, ViewIds.bt_skipsaveuser);
        press(activity, WalkStrideFragment.class, ViewIds.iv_next);
        press(activity, RunStrideFragment.class, ViewIds.iv_next);
        press(activity, BirthdayFragment.class, ViewIds.bt_skipsaveuser);
        press(activity, BloodpressureFragment.class, ViewIds.bt_skipsaveuser);
        assertEquals(6, activity.currentPage);
        assertEquals(6, pager.getCurrentItem());
        press(activity, GoalsFragment.class, ViewIds.bt_skipsaveuser);

        UserInfo user = DeviceInfoHolder.Companion.getInstance().getUserInfo();
        assertEquals(170f, user.getHeight(), 0.01f);
        assertEquals(60f * 0.45359236f, user.getWeight(), 0.01f);
        assertEquals(55f, user.getWalkingStride(), 0.01f);
        assertEquals(70f, user.getRunningStride(), 0.01f);
        assertEquals("120/80", user.getBloodPressure());
        assertEquals(10000, user.getStepGoal());
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
