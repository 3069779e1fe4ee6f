/*
 * These Robolectric tests feed hand-built frames straight to CommandParser.handleCommand, with a
 * DeviceMessageHandler on one WatchConnection, and check what ends up in Realm. payload builds a
 * command, and frame wraps it in the 8-byte header with a chosen checksum and a declared length
 * that can be padded; sumFrame and xorFrame pick the checksum kind. The tests cover the checksum
 * choice by ProtocolConfig.mode, the joining of a frame split in two and the dropping of an
 * over-long frame until a timeout. They also cover separate sport syncs, GPS points from two
 * commands and a pairing request with no screen shown.
 */
package band.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.watch.bridge.DeviceMessageHandler;
import app.watch.bridge.WatchConnection;
import app.watch.core.util.system.AppHolder;
import band.util.ByteUtils;
import band.util.ProtocolConfig;
import com.tellatra.baoswatch.bean.DeviceInfo;
import com.tellatra.baoswatch.bean.GpsBean;
import com.tellatra.baoswatch.bean.HeartRateBean;
import com.tellatra.baoswatch.bean.SportBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import io.realm.Realm;

import static app.watch.bridge.WatchSyncTest.all;

/** The frame rules of the watch protocol as CommandParser.handleCommand applies them. */
@RunWith(RobolectricTestRunner.class)
public class CommandParserFrameTest {
    private CommandParser parser;
    private DeviceMessageHandler handler;

    @Before
    public void setUp() {
        // Each test starts from a Realm with no heart-rate, sport or GPS rows and one DeviceInfo
        // at the address the WatchConnection gets, so battery() always has one row to read.
        AppHolder.INSTANCE.setApplication(RuntimeEnvironment.getApplication());
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.getDefaultInstance().executeTransaction(r -> {
            r.delete(DeviceInfo.class);
            r.delete(HeartRateBean.class);
            r.delete(SportBean.class);
            r.delete(GpsBean.class);
            DeviceInfo info = new DeviceInfo();
            info.setBleAddress("C0:11:22:33:44:55");
            r.insertOrUpdate(info);
        });
        parser = new CommandParser(RuntimeEnvironment.getApplication());
        handler = new DeviceMessageHandler(new WatchConnection(RuntimeEnvironment.getApplication(), "C0:11:22:33:44:55"));
    }

    @After
    public void resetMode() {
        // ProtocolConfig.mode is static, so without this reset the mode 1 set in the checksum test
        // would change how later tests' frames are checked.
        ProtocolConfig.mode = 0;
    }

    /** A command: type, 0, command id, value length (2 bytes), values. */
    private static byte[] payload(int type, int command, int... values) {
        // Bytes 1 and 3 stay 0 and byte 4 gets the count. The (byte) casts keep only the low 8
        // bits, so ints such as 0xAA or 150 pass as that bit pattern.
        byte[] p = new byte[5 + values.length];
        p[0] = (byte) type;
        p[2] = (byte) command;
        p[4] = (byte) values.length;
        for (int i = 0; i < values.length; i++) p[5 + i] = (byte) values[i];
        return p;
    }

    /** The 8-byte header (0xBA, flags, payload length, 0, checksum, 0, 0) and the payload. */
    private static byte[] frame(byte[] payload, int checksum, int lengthExtra) {
        byte[] f = new byte[8 + payload.length];
        f[0] = (byte) 0xBA;
        // The length is big-endian in bytes 2 and 3 and counts the payload plus lengthExtra: a
        // 7-byte battery payload with lengthExtra 4 declares 11.
        f[2] = (byte) ((payload.length + lengthExtra) >> 8);
        f[3] = (byte) (payload.length + lengthExtra);
        // Only the low 8 bits of the checksum are kept, in byte 5; bytes 1, 4, 6 and 7 stay 0.
        f[5] = (byte) checksum;
        System.arraycopy(payload, 0, f, 8, payload.length);
        return f;
    }

    private static byte[] sumFrame(byte[] payload) {
        return frame(payload, ByteUtils.checksumSum(payload), 0);
    }

    private static byte[] xorFrame(byte[] payload) {
        return frame(payload, ByteUtils.checksumXor(payload), 0);
    }

    /**
     * Reads the battery of the one DeviceInfo, which is null until a battery command has been
     * accepted.
     */
    private static Integer battery() {
        return all(DeviceInfo.class).get(0).getBattery();
    }

    @Test
    public void checksumIsTheSumOrTheXorByProtocolMode() throws Exception {
        // In the default mode 0 the parser checks the sum: the XOR frame is rejected and battery
        // stays null, while the sum frame stores 80.
        parser.handleCommand(xorFrame(payload(0x04, 0x41, 80, 1)), handler);
        assertNull(battery());
        parser.handleCommand(sumFrame(payload(0x04, 0x41, 80, 1)), handler);
        assertEquals(Integer.valueOf(80), battery());

        // Mode 1 swaps the rule: the sum frame with 60 leaves 80 in place, and only the XOR frame
        // stores 60.
        ProtocolConfig.mode = 1;
        parser.handleCommand(sumFrame(payload(0x04, 0x41, 60, 1)), handler);
        assertEquals(Integer.valueOf(80), battery());
        parser.handleCommand(xorFrame(payload(0x04, 0x41, 60, 1)), handler);
        assertEquals(Integer.valueOf(60), battery());
    }

    @Test
    public void frameSplitAcrossTwoNotificationsIsJoined() throws Exception {
        // two heart-rate records: 2024-05-06 07:08:09 at 72, 07:18:09 at 150
        byte[] f = sumFrame(payload(0x01, 0xA4, 24, 5, 6, 7, 8, 9, 72, 24, 5, 6, 7, 18, 9, 150));
        // Feeding the corrupted copy first shows that a bad checksum over the joined bytes stores
        // nothing. It also shows that this does not stop the good halves that follow from being
        // joined on their own.
        byte[] corrupted = f.clone();
        corrupted[f.length - 1] = 99; // a byte of the second notification changed on the way
        // The frame is 27 bytes (8 of header, 19 of payload), split as the first 20 and the last
        // 7.
        parser.handleCommand(Arrays.copyOfRange(corrupted, 0, 20), handler);
        parser.handleCommand(Arrays.copyOfRange(corrupted, 20, f.length), handler);
        assertEquals(0, all(HeartRateBean.class).size());
        parser.handleCommand(Arrays.copyOfRange(f, 0, 20), handler);
        // Half a frame stores nothing: the parser waits until the length in the header is reached.
        assertEquals(0, all(HeartRateBean.class).size());
        parser.handleCommand(Arrays.copyOfRange(f, 20, f.length), handler);

        List<HeartRateBean> records = all(HeartRateBean.class);
        assertEquals(2, records.size());
        // The sum is checked rather than the order, so the test holds whichever record is stored
        // first.
        assertEquals(72 + 150, records.get(0).getHeartrate() + records.get(1).getHeartrate());
    }

    @Test
    public void frameLongerThanItsDataIsDroppedUntilTheTimeout() throws Exception {
        byte[] battery = payload(0x04, 0x41, 80, 1);
        byte[] shortFrame = sumFrame(battery);
        // This frame declares 4 payload bytes more than it carries, so the parser keeps waiting
        // for more.
        parser.handleCommand(frame(battery, ByteUtils.checksumSum(battery), 4), handler);
        parser.handleCommand(shortFrame, handler); // taken as the rest of the frame: too long
        assertNull(battery());

        // Advancing the main looper by a second lets the parser's timeout drop the pending bytes,
        // after which the same short frame is read whole.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        parser.handleCommand(shortFrame, handler);
        assertEquals(Integer.valueOf(80), battery());
    }

    /** A 0xBA sport sync of one record (0xAA and its 57 bytes) of the given sport type, in one packet. */
    private static byte[] sportSync(int sportType, int hour) {
        // The array holds 3 leading values, the 0xAA marker at index 3 and its 57 record bytes, 61
        // in all; index 5 takes the sport type and index 9 the hour, so the two syncs differ.
        int[] values = new int[3 + 1 + 57];
        values[3] = 0xAA;
        values[5] = sportType;
        values[6] = 24; // year - 2000
        values[7] = 5;
        values[8] = 6;
        values[9] = hour;
        return sumFrame(payload(0x01, 0xBA, values));
    }

    @Test
    public void eachSportSyncStartsAfresh() throws Exception {
        parser.handleCommand(sportSync(3, 7), handler);
        parser.handleCommand(sportSync(5, 9), handler);
        // Polling up to 100 times 20 ms allows the records to be stored after handleCommand has
        // returned.
        for (int i = 0; i < 100 && all(SportBean.class).size() < 2; i++) Thread.sleep(20);

        List<SportBean> sports = all(SportBean.class);
        assertEquals(2, sports.size());
        // Types 3 and 5 both stored shows the second sync neither added to nor replaced the first
        // record.
        assertEquals(3 + 5, sports.get(0).getModel() + sports.get(1).getModel());
    }

    /** The big-endian 4 bytes of v at values[at]. */
    private static void put(int[] values, int at, int v) {
        // Values above 255 stay in the array whole, and payload's cast keeps the low byte:
        // 22500000 gives 0x01, 0x57, 0x52, 0xA0.
        for (int i = 0; i < 4; i++) values[at + i] = v >> (8 * (3 - i));
    }

    @Test
    public void everyGpsPointOfASportIsStored() throws Exception {
        // a history sport (0xA5): its 49-byte record, then three 16-byte points at 22.5, 114.0
        int[] history = new int[49 + 3 * 16];
        history[1] = 24;
        history[2] = 5;
        history[3] = 6;
        history[4] = 7;
        // Each 16-byte point gets latitude at offset 8 and longitude at offset 12, scaled by a
        // million, as the final check reads 22500000 back as 22.5.
        for (int at = 49; at < history.length; at += 16) {
            put(history, at + 8, 22500000);
            put(history, at + 12, 114000000);
        }
        parser.handleCommand(sumFrame(payload(0x01, 0xA5, history)), handler);
        // Counted before the sync, so the three history points are shown to be stored on their
        // own.
        assertEquals(3, all(GpsBean.class).size());

        // a 0xBA sport sync: one record and a GPS group (0xB0) of 130 points, a second apart
        int[] sync = new int[3 + 1 + 57 + 6 + 130 * 13];
        sync[3] = 0xAA;
        sync[6] = 24;
        sync[7] = 5;
        sync[8] = 6;
        sync[9] = 9;
        sync[61] = 0xB0;
        sync[62] = 130;
        for (int i = 0, at = 67; i < 130; i++, at += 13) {
            // Byte 0 of each point is its index i; bytes 1 and 6 are set to 1 ahead of the two
            // 4-byte coordinates.
            sync[at] = i;
            sync[at + 1] = 1;
            put(sync, at + 2, 22500000);
            sync[at + 6] = 1;
            put(sync, at + 7, 114000000);
        }
        parser.handleCommand(sumFrame(payload(0x01, 0xBA, sync)), handler);
        // The wait runs to 3 + 130, so it ends only when every synced point is in, not on the
        // first one.
        for (int i = 0; i < 100 && all(GpsBean.class).size() < 3 + 130; i++) Thread.sleep(20);
        assertEquals(3 + 130, all(GpsBean.class).size());
        assertTrue(all(GpsBean.class).stream().allMatch(p -> p.getLat() == 22.5 && p.getLon() == 114.0));
    }

    /** The watch is bound to no phone while no screen of the app is shown (it reconnects in the background). */
    @Test
    public void pairingAskedWithNoScreenShownDropsTheWatch() throws Exception {
        // new int[12] gives twelve zero bytes; the test checks only that the DeviceInfo from setUp
        // is removed.
        parser.handleCommand(sumFrame(payload(0x83, 0x02, new int[12])), handler);
        assertEquals(0, all(DeviceInfo.class).size());
    }
}
