/*
 * Checks that a TAKE_PHOTO event on the camera channel starts the camera screen's countdown
 * number. It then checks that once the countdown runs out, the number is gone and the screen can
 * take a photo again.
 */
package com.tellatra.baoswatch.function.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.watch.config.EventChannel;
import app.watch.core.event.BusEvent;
import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.pigLollipop.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The watch's shutter key starts the countdown; at its end the number goes and the photo is taken. */
@RunWith(RobolectricTestRunner.class)
public class CameraShutterTest {

    @Test
    public void watchKeyStartsTheCountdown() throws Exception {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        AppApplciation.Companion.setSContext(RuntimeEnvironment.getApplication());
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();
        // Posted after setup, so the activity has already been created, started and resumed.
        EventBus.getDefault().post(new BusEvent(EventChannel.CAMERA, "TAKE_PHOTO"));
        View number = activity.findViewById(R.id.ttv_number);
        assertEquals(View.VISIBLE, number.getVisibility());
        // A real 4.2 s wait. Draining the main looper afterwards runs the work queued by the
        // countdown's end before the checks.
        Thread.sleep(4200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, number.getVisibility());
        // the host camera took the picture and handed it back: the shutter is free again
        assertTrue(activity.getCanTakePhoto());
        // Pauses, stops and destroys the activity so it is not left running after the test.
        controller.pause().stop().destroy();
    }
}
