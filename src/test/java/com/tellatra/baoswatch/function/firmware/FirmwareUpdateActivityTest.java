package com.tellatra.baoswatch.function.firmware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.tellatra.pigLollipop.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.PreferenceStore;
import app.watch.core.event.BusEvent;
import app.watch.core.util.system.AppHolder;
import io.realm.Realm;

/** Four quick taps on the tip show the local-file install; a finished update stores its time. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateActivityTest {

    @Test
    public void hiddenFileInstallAndFinishedUpdate() {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        com.arialyy.aria.core.Aria.init(RuntimeEnvironment.getApplication());
        PreferenceStore.Companion.putLong("FIRM_CHECK_TIME", 0L);
        ActivityController<FirmwareUpdateActivity> screen = Robolectric.buildActivity(FirmwareUpdateActivity.class).setup();
        FirmwareUpdateActivity activity = screen.get();
        View tip = activity.findViewById(R.id.tv_tip);
        View selectFile = activity.findViewById(R.id.iv_select_file);
        selectFile.setVisibility(View.GONE);

        for (int i = 0; i < 4; i++) tip.performClick();
        assertEquals(View.VISIBLE, selectFile.getVisibility());

        EventBus.getDefault().post(new BusEvent("FIRMWARE_UPDATE_END", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceStore.Companion.getLong("FIRM_CHECK_TIME", 0L) > 0L);
        assertTrue(activity.findViewById(R.id.bt_firmware_check).isEnabled());
        // Closed, so that its download listener doesn't take the next test's downloads.
        screen.pause().stop().destroy();
    }
}
