// Stand-in for the watch itself (a device, not rebuilt): a Bluetooth LE peripheral with one service
// (a write and a notify characteristic) that answers the app's frames with frames in the watch's
// format, built from the data it is given. It knows no test framework: the host that runs the app
// (Robolectric's Bluetooth shadows, see src/test/java/watch/WatchHost.java) offers its service and
// hands it each new GATT link by accept().
package watch;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class StandInWatch {
    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** Bytes a notification carries. */
    public static final int PART = 20;

    public final String address;
    public final String name;
    public int battery = 100;
    /** The signal strength (dBm) with which the watch answers a read of the link's RSSI. */
    public int rssi = -60;
    /** How many contacts the watch holds. */
    public int contactCount = 8;
    /** Do not disturb (on, start hour and minute, end hour and minute) and heart-rate detection (the same and
     *  the interval in minutes), as the watch's settings block (0x02 0x2F) holds them. */
    public byte[] doNotDisturb = {0, 22, 0, 7, 0};
    public byte[] heartRateDetection = {0, 0, 0, 23, 59, 30};
    /** 0: the frame checksum is the sum of the payload, else its XOR. */
    public int checksumMode = 0;
    /** The phone the watch is bound to (6 bytes), or null. */
    public byte[] phoneId;
    /** Payloads of every frame the app sent, in order. */
    public final List<byte[]> received = new ArrayList<>();

    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic notify;
    private final List<int[]> steps = new ArrayList<>();   // y, m, d, hour, steps
    private final List<int[]> sleep = new ArrayList<>();   // y, m, d, mode, hour, minute
    private final List<int[]> heart = new ArrayList<>();   // y, m, d, h, mi, s, bpm
    private final List<int[]> oxygen = new ArrayList<>();  // y, m, d, h, mi, s, %
    private final List<byte[]> sports = new ArrayList<>(); // 0xAA records
    private final Handler main = new Handler(Looper.getMainLooper());
    private ByteArrayOutputStream frame = new ByteArrayOutputStream();
    private int frameLength;
    /** The link the app writes its frames on: what the watch tells unasked goes there. */
    private BluetoothGatt linkGatt;
    private BluetoothGattCallback linkApp;

    public StandInWatch(String address, String name) {
        this.address = address;
        this.name = name;
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
    }

    public BluetoothGattService service() {
        return service;
    }

    public BluetoothGattCharacteristic notifyCharacteristic() {
        return notify;
    }

    // ---- the data the watch holds ----

    public void addSteps(Date day, int hour, int count) {
        int[] d = ymd(day);
        steps.add(new int[]{d[0], d[1], d[2], hour, count});
    }

    /** A sleep phase (1 light, 2 deep) starting at hour:minute of the night of [day]. */
    public void addSleep(Date day, int mode, int hour, int minute) {
        int[] d = ymd(day);
        sleep.add(new int[]{d[0], d[1], d[2], mode, hour, minute});
    }

    public void addHeartRate(Date time, int bpm) {
        heart.add(timed(time, bpm));
    }

    /** A blood-oxygen reading (%) taken at [time]. */
    public void addBloodOxygen(Date time, int percent) {
        oxygen.add(timed(time, percent));
    }

    /** y, m, d, h, mi, s of [time] and the value measured then. */
    private static int[] timed(Date time, int value) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), value};
    }

    /** A sport record: its type, start, seconds, metres, kcal, steps and average heart rate. */
    public void addSport(int type, Date start, int seconds, int metres, int kcal, int stepCount, int avgHeart) {
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(0xAA);
        r.write(1);
        r.write(type);
        for (int v : new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)}) r.write(v);
        for (int v : new int[]{seconds, metres, kcal, stepCount}) write(r, v, 4);
        r.write(avgHeart + 20);
        r.write(avgHeart);
        r.write(avgHeart - 20);
        r.write(new byte[30], 0, 30); // frequencies, paces, gps/km/swim/heart counts, sets: none
        sports.add(r.toByteArray());
    }

    /** The watch measures a temperature (whole and tenth degrees) and tells the app at once (0x12 0x03). */
    public void measureTemperature(int whole, int tenth) {
        tell(payload(0x12, 0x03, new byte[]{(byte) whole, (byte) tenth}));
    }

    // ---- the link ----

    /** Takes a new GATT link: the watch accepts it and answers what the app writes. */
    public BluetoothGattCallback accept(final BluetoothGatt gatt, final BluetoothGattCallback app) {
        main.post(() -> app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt g, int unset, int status) {
                app.onReadRemoteRssi(g, rssi, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // A copy: a long write refills the same array with its next part.
                byte[] part = c.getValue() == null ? null : c.getValue().clone();
                app.onCharacteristicWrite(g, c, status);
                if (WRITE.equals(c.getUuid()) && part != null) {
                    main.post(() -> take(gatt, app, part));
                }
            }
        };
    }

    /** Joins written parts into frames; a whole frame is answered. */
    private void take(BluetoothGatt gatt, BluetoothGattCallback app, byte[] part) {
        if (frame.size() == 0) {
            if (part.length < 8 || part[0] != (byte) 0xBA) return;
            frameLength = 8 + ((part[2] & 0xFF) << 8 | part[3] & 0xFF);
        }
        frame.write(part, 0, part.length);
        if (frame.size() < frameLength) return;
        byte[] whole = frame.toByteArray();
        frame = new ByteArrayOutputStream();
        byte[] payload = Arrays.copyOfRange(whole, 8, frameLength);
        received.add(payload);
        linkGatt = gatt;
        linkApp = app;
        for (byte[] answer : answer(payload)) tell(answer);
    }

    /** Notifies the app of one frame, in parts of PART bytes. */
    private void tell(byte[] payload) {
        byte[] out = frame(payload);
        for (int i = 0; i < out.length; i += PART) {
            notify.setValue(Arrays.copyOfRange(out, i, Math.min(out.length, i + PART)));
            linkApp.onCharacteristicChanged(linkGatt, notify);
        }
    }

    /** The frames that answer one command (type, 0, command, length, values). */
    private List<byte[]> answer(byte[] p) {
        int type = p[0] & 0xFF, command = p[2] & 0xFF;
        byte[] v = Arrays.copyOfRange(p, 5, p.length);
        List<byte[]> out = new ArrayList<>();
        if (type == 0x83 && command == 0x02) {
            byte[] bound = new byte[12];
            if (phoneId != null) {
                System.arraycopy(phoneId, 0, bound, 0, 6);
                System.arraycopy(mac(), 0, bound, 6, 6);
            }
            out.add(payload(0x83, 0x02, bound));
        } else if (type == 0x83 && command == 0x03) {
            phoneId = Arrays.copyOf(v, 6);
            out.add(payload(0x04, 0x45, new byte[]{0}));
        } else if (type == 0x02 && command == 0x41) {
            out.add(payload(0x02, 0x41, new byte[]{0, 0, 0, 1}));
        } else if (type == 0x02 && command == 0x2F) {
            byte[] block = new byte[74]; // alarms, sedentary, user …: none, but for the two entries
            System.arraycopy(doNotDisturb, 0, block, 42, 5);
            System.arraycopy(heartRateDetection, 0, block, 47, 6);
            out.add(payload(0x02, 0x2F, block));
        } else if (type == 0x04 && command == 0x41) {
            out.add(payload(0x04, 0x41, new byte[]{(byte) battery, 0}));
        } else if (type == 0x04 && command == 0x61) {
            out.add(payload(0x04, 0x61, new byte[]{(byte) contactCount}));
        } else if (type == 0x04 && command == 0x43) {
            phoneId = null;
            out.add(payload(0x04, 0x43, new byte[]{0}));
        } else if (type == 0x01 && command == 0x13) {
            out.add(payload(0x01, 0x13, new byte[]{1, 0, 0, 4, 0, 0, 1, 0, 0, 0, 0}));
        } else if (type == 0x01 && command == 0xA3) {
            byte[] day = new byte[3 + 1 + 96];
            System.arraycopy(v, 0, day, 0, 3);
            for (int[] s : steps) {
                if (sameDay(s, v)) write(day, 4 + s[3] * 4, s[4]);
            }
            out.add(payload(0x01, 0xA3, day));
        } else if (type == 0x01 && command == 0xA2) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(v, 0, 3);
            for (int[] s : sleep) {
                if (sameDay(s, v)) for (int i = 3; i < 6; i++) b.write(s[i]);
            }
            if (b.size() > 3) out.add(payload(0x01, 0xA2, b.toByteArray()));
        } else if (type == 0x01 && (command == 0xA4 || command == 0xAF)) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            for (int[] h : command == 0xA4 ? heart : oxygen) {
                if (sameDay(h, v)) for (int x : h) b.write(x);
            }
            if (b.size() > 0) out.add(payload(0x01, command, b.toByteArray()));
        } else if (type == 0x01 && command == 0xBA) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            b.write(new byte[3], 0, 3); // sequence 0, status 0: the last packet
            for (byte[] s : sports) b.write(s, 0, s.length);
            out.add(payload(0x01, 0xBA, b.toByteArray()));
        } else if (type == 0x14 && command == 0x01) {
            out.add(payload(0x14, 0x02, new byte[]{0, v[1], v[2], v[3], v[4], 1}));
        } else if (type == 0x14 && command == 0x03) {
            out.add(payload(0x14, 0x04, new byte[]{v[0], v[1], v[2], v[3], 1}));
        }
        return out;
    }

    private byte[] mac() {
        String hex = address.replace(":", "");
        byte[] b = new byte[6];
        for (int i = 0; i < 6; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static boolean sameDay(int[] record, byte[] day) {
        return record[0] == day[0] && record[1] == day[1] && record[2] == day[2];
    }

    private static int[] ymd(Date day) {
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    private static byte[] payload(int type, int command, byte[] values) {
        byte[] p = new byte[5 + values.length];
        p[0] = (byte) type;
        p[2] = (byte) command;
        p[3] = (byte) (values.length >> 8);
        p[4] = (byte) values.length;
        System.arraycopy(values, 0, p, 5, values.length);
        return p;
    }

    /** The 8-byte header (0xBA, 0, length, 0, checksum, 0, 0) and the payload. */
    private byte[] frame(byte[] payload) {
        int sum = 0;
        for (byte b : payload) sum = checksumMode == 0 ? sum + (b & 0xFF) : sum ^ (b & 0xFF);
        byte[] f = new byte[8 + payload.length];
        f[0] = (byte) 0xBA;
        f[2] = (byte) (payload.length >> 8);
        f[3] = (byte) payload.length;
        f[5] = (byte) sum;
        System.arraycopy(payload, 0, f, 8, payload.length);
        return f;
    }

    private static void write(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = bytes - 1; i >= 0; i--) out.write(value >> (8 * i));
    }

    private static void write(byte[] out, int at, int value) {
        for (int i = 0; i < 4; i++) out[at + i] = (byte) (value >> (8 * (3 - i)));
    }
}
