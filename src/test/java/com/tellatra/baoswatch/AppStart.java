/*
 * The app's start is walked through from the launcher in Robolectric, with StandInServer running
 * for the length of the test. First, BluetoothLeService is bound for the Application. Then, for up
 * to six screens, the activity named by the current intent is built, idled, printed and saved as a
 * picture. The walk taps through the root warning, the privacy box and agree button, the welcome
 * wizard and the permission enter button. After idling 5 s, the next started activity becomes the
 * next screen. The test fails when no screen opened or when any step throws.
 */
package com.tellatra.baoswatch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tellatra.baoswatch.function.bluetoothlegatt.BluetoothLeService;
import com.tellatra.pigLollipop.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * The start: the real Application and the manifest's launcher, then every screen the app itself
 * opens. Each screen's name and visible texts are printed and its picture saved under
 * target/screens/. As the user would, it goes on past the splash's root warning, on the privacy
 * screen ticks the box and taps agree, and on the permission intro taps enter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Before
    public void startServer() throws Exception {
        // The server runs on its fixed PORT for the whole test, and stopServer stops it even when
        // the test fails.
        StandInServer.start(StandInServer.PORT);
    }

    @After
    public void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String appId = app.getPackageName();
        System.out.println("== " + appId + " (" + app.getClass().getName() + ")");
        // The system's part of binding: the main screen's GATT service, created and handed over.
        Intent gatt = new Intent(app, BluetoothLeService.class);
        // Robolectric does not create services on bindService by itself; this registers the
        // created service's binder, so a bind with this intent receives it.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(gatt, gatt.getComponent(),
                Robolectric.buildService(BluetoothLeService.class, gatt).create().get().onBind(gatt));
        Intent next = app.getPackageManager().getLaunchIntentForPackage(appId);
        List<String> seen = new ArrayList<>();
        // Capped at six screens, the walk ends sooner when no activity was started or the intent
        // names no component.
        for (int screen = 1; next != null && next.getComponent() != null && screen <= 6; screen++) {
            // Class.forName fails the test when the component's class is not on the classpath, and
            // asSubclass when it is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() runs create, start, postCreate, resume and visible, so the screen is laid
            // out before it is printed.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            idle(Duration.ofMillis(200));
            show(appId, screen, activity);
            seen.add(type.getSimpleName());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog can return a dialog from earlier; limiting this to the first screen
            // and to a showing dialog with a positive button keeps other dialogs unclicked.
            if (screen == 1 && dialog != null && dialog.isShowing() && dialog.findViewById(R.id.positive) != null) {
                // The splash's root warning: the user goes on with "continue".
                dialog.findViewById(R.id.positive).performClick();
            }
            if (activity.findViewById(R.id.cb_privacy_agree) != null) {
                ((CheckBox) activity.findViewById(R.id.cb_privacy_agree)).setChecked(true);
                activity.findViewById(R.id.btn_privacy_agree).performClick();
            }
            if (activity.findViewById(R.id.vp_welcome) != null) {
                walkWizard(appId, screen, activity);
            }
            if (activity.findViewById(R.id.btn_permission_enter) != null) {
                activity.findViewById(R.id.btn_permission_enter).performClick();
            }
            idle(Duration.ofSeconds(5));
            // getNextStartedActivity consumes the intent it returns; null ends the loop.
            next = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("== screens: " + seen);
        if (seen.isEmpty()) {
            throw new AssertionError("the launcher opened no screen");
        }
    }

    /** The profile wizard: each page shown, then saved with its button (or next), as the user goes through. */
    private static void walkWizard(String appId, int screen, Activity activity) throws Exception {
        ViewPager pager = activity.findViewById(R.id.vp_welcome);
        // Each round reads the page at getCurrentItem rather than at page, so a click that does
        // not advance the pager shows the same page again.
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            View shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
            List<String> texts = new ArrayList<>();
            collectTexts(shown, texts);
            System.out.println("   page " + page + ": " + texts);
            // Page 0 is not pictured, since show has just saved the screen as it first appeared.
            if (page > 0) {
                picture(appId + "-" + screen + "." + page + "-" + activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            }
            // The save button is used when it is shown, else the next arrow.
            View save = shown.findViewById(R.id.bt_skipsaveuser);
            (save != null && save.isShown() ? save : shown.findViewById(R.id.iv_next)).performClick();
            idle(Duration.ofMillis(200));
        }
    }

    /**
     * Runs the main-looper tasks due within the given span of simulated time, so posts delayed by
     * less than that fire.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void show(String appId, int screen, Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        System.out.println("-- " + screen + " " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("   texts: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            List<String> dialogTexts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("   dialog: " + dialogTexts);
        }
        picture(appId + "-" + screen + "-" + name, root);
    }

    private static void picture(String name, View root) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        // A view never laid out has width 0; it is then measured and laid out at 320 by 480 so
        // draw has a size. Only a zero width triggers the layout.
        int width = root.getWidth() > 0 ? root.getWidth() : 320;
        int height = root.getHeight() > 0 ? root.getHeight() : 480;
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality argument has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible or the view is detached,
        // so hidden subtrees are skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Subclasses such as Button and CheckBox count as TextView too; empty texts are left out.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
