package com.tellatra.baoswatch.function.contact;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;

import app.util.PreferenceStore;
import com.tellatra.baoswatch.bean.ContactBean;
import com.tellatra.baoswatch.function.BoundWatch;
import com.tellatra.pigLollipop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import io.realm.Realm;
import watch.StandInWatch;
import watch.WatchHost;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    @After
    public void detachWatch() {
        WatchHost.detach();
    }

    /**
     * Every query gets 12 identical rows of three values. The requested projection must therefore
     * have exactly three columns, or MatrixCursor.addRow throws IllegalArgumentException.
     */
    public static class PickedContact extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < 12; i++) cursor.addRow(new Object[]{"+86 123-4567-8901", "Ann Lee", null}); // more than a watch holds
            return cursor;
        }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pickedContactIsStoredAndSent() throws Exception {
        StandInWatch watch = BoundWatch.connect();
        // The screen is opened only after the watch has reported how many contacts it supports.
        BoundWatch.waitFor(() -> PreferenceStore.Companion.getInt("device_support_contact_number", 0) > 0);
        // Registers the provider under the authority used in the picked URI below.
        Robolectric.setupContentProvider(PickedContact.class, "picked.contacts");
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class).setup().get();

        activity.findViewById(R.id.iv_add).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // Request code 0 is the pick that the result below is delivered to.
        assertEquals(0, pick.requestCode);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://picked.contacts/1")));
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.ttv_save).performClick();

        ContactBean stored = Realm.getDefaultInstance().where(ContactBean.class).findAll().get(0);
        // The name "Ann Lee" is stored without its space. The phone "+86 123-4567-8901" is stored
        // without the +86 prefix, spaces and dashes, leaving 11 digits.
        assertEquals("AnnLee", stored.getContactName());
        assertEquals("12345678901", stored.getContactPhone());
        // The 0x04/0x62 payload after its 5-byte head ends with the name, a newline and the phone.
        assertTrue(new String(BoundWatch.sent(watch, 0x04, 0x62), "UTF-8").endsWith("AnnLee\n12345678901"));
        // The stored list and the watch's own count agree, although the provider offered 12 rows.
        assertEquals(watch.contactCount, Realm.getDefaultInstance().where(ContactBean.class).findAll().size());
    }
}
