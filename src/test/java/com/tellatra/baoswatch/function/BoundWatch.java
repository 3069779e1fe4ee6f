package com.tellatra.baoswatch.function;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;

import app.util.PreferenceStore;
import app.watch.bridge.ConnectionManager;
import app.watch.core.util.system.AppHolder;
import com.tellatra.baoswatch.bean.DeviceInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.realm.Realm;
import watch.StandInWatch;
import watch.WatchHost;

/** The stand-in watch connected; the values of the last (type, command) it got; a tap by text; the screen a tap opened. */
public final class BoundWatch {
    public static final String ADDRESS = "C0:11:22:33:44:55";

    public static StandInWatch connect() throws InterruptedException {
        return connect(info -> { });
    }

    /** As connect(), with the stored device described further first (its type, platform …). */
    public static StandInWatch connect(Consumer<DeviceInfo> describe) throws InterruptedException {
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        PreferenceStore.Companion.putString("DEVICE_MAC", "A1B2C3D4E5F6");
        StandInWatch watch = WatchHost.attach(new StandInWatch(ADDRESS, "Watch"));
        // These six bytes are the hex pairs of the DEVICE_MAC value stored above.
        watch.phoneId = new byte[]{(byte) 0xA1, (byte) 0xB2, (byte) 0xC3, (byte) 0xD4, (byte) 0xE5, (byte) 0xF6};
        DeviceInfo info = new DeviceInfo();
        info.setBleAddress(ADDRESS);
        describe.accept(info);
        // Deleting every DeviceInfo first leaves exactly this one record, whatever an earlier test
        // stored.
        Realm.getDefaultInstance().executeTransaction(r -> { r.delete(DeviceInfo.class); r.insertOrUpdate(info); });
        ConnectionManager manager = ConnectionManager.Companion.getInstance();
        // A leftover connection is first reported lost, so connect begins from none.
        if (manager.getConnection() != null) manager.onConnectionLost(manager.getConnection(), "CONNECTION_FAILED");
        manager.connect();
        waitFor(() -> manager.watchSender != null);
        return watch;
    }

    /**
     * Each round runs the main looper, then sleeps 25 ms, for at most 400 rounds (about 10 s of
     * sleep). If the condition is still false it returns without failing, so callers must assert
     * afterwards.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    public static byte[] sent(StandInWatch watch, int type, int command) throws InterruptedException {
        byte[][] found = new byte[1][];
        waitFor(() -> {
            // Byte 0 is the type, byte 2 the command, and the value starts after a 5-byte head. A
            // later match overwrites an earlier one, so the last packet wins. Example: a 20-byte
            // 0x04/0x62 packet yields its last 15 bytes, or null if none arrives in time.
            for (byte[] p : watch.received) if ((p[0] & 0xFF) == type && (p[2] & 0xFF) == command) found[0] = Arrays.copyOfRange(p, 5, p.length);
            return found[0] != null;
        });
        return found[0];
    }

    /** A file's bytes as the watch got them: the data of each file packet (0x14 0x03) after its 4-byte head. */
    public static byte[] fileSent(StandInWatch watch) {
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        // Offset 9 is the 5-byte packet head plus the 4-byte file head. With no file packets the
        // result is an empty array.
        for (byte[] p : watch.received) if (p[0] == 0x14 && p[2] == 0x03) data.write(p, 9, p.length - 9);
        return data.toByteArray();
    }

    public static void tap(Activity activity, String text) {
        // If no view shows the text, find returns null and performClick throws a
        // NullPointerException.
        find(activity.getWindow().getDecorView(), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen [from] started last, built from its intent; it must be a [type]. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    public static View find(View view, String text) {
        // contentEquals compares characters, so spanned text still matches a plain String. The
        // search is depth-first, a view is checked before its children, and the first match in
        // child order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
