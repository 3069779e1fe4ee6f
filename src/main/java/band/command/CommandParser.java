/*
 * Turns byte notifications from a wearable band into typed values and hands them to a
 * DeviceMessageHandler. handleCommand first passes each notification through reassemble, which
 * joins the fragments of a frame that begins with 0xBA, checks its one-byte checksum and strips
 * the eight-byte header. The payload that remains is routed on its byte 0 (command group) and byte
 * 2 (command id), with values read from byte 5 onward. Sport data spread over several payloads is
 * collected in multiPacketBuffer and walked by parseSportRecord with the shared readIndex, filling
 * sportDetails. All reassembly state lives in fields, so notifications must be fed in stream
 * order.
 */
package band.command;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import app.watch.bridge.DeviceMessageHandler;
import band.dispatch.PacketDispatcher;
import band.model.AlarmInfo;
import band.model.DeviceInfo2;
import band.model.DialInfo;
import band.model.GpsPoint;
import band.model.HeartRateRecord;
import band.model.ParsedResponse;
import band.model.ReminderSetting;
import band.model.StepRecord;
import band.model.SwimRecord;
import band.model.SwitchSetting;
import band.util.ByteUtils;
import app.common.utils.time.DateFormatter;
import app.util.Logger;
import band.util.ProtocolConfig;
import helper.AppHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CommandParser {
    /**
     * Replaced with a new map each time a battery payload (group 0x04, id 0x41) or a current-step
     * payload (id 0xAC) is decoded, and that same map is passed on as the result.
     */
    public HashMap<String, Object> dataMap = null;

    /**
     * Cursor into multiPacketBuffer that always points at the last byte consumed, so every read
     * uses ++readIndex. It is set to 7 when a new sport buffer starts, and ensureBytes pushes it
     * to the buffer length to stop the walk.
     */
    public int readIndex = 0;
    /**
     * Joined 0xBA (-70) sport payloads: the first payload whole, later ones without their first
     * eight bytes. Null means no transfer is in progress, and it is set back to null after the
     * part with status 0 has been parsed.
     */
    public byte[] multiPacketBuffer = null;
    /**
     * Number of 0xAA summary records seen in the current sport buffer. From the second one on,
     * each new summary closes the previous sportDetails map. Reset to 0 after the buffer is
     * parsed.
     */
    public int packetCount = 0;
    /**
     * Map for the session being parsed. It holds the summary fields from 0xAA plus the gpsList,
     * stepList, hrList, swimList and kilometerList lists, which grow whenever their tag appears
     * again.
     */
    public HashMap<String, Object> sportDetails = new HashMap<>();

    /**
     * Bytes of a frame received so far, header included, kept while the frame is longer than the
     * notification that started it.
     */
    public byte[] pendingPacket;
    /**
     * Full frame size in bytes: the 16-bit length in header bytes 2-3 plus the 8 header bytes. It
     * is non-zero only while a frame is being collected, and reassemble uses that to recognise
     * continuation fragments.
     */
    public int expectedLength;
    /**
     * Header byte 5 of the current frame, compared with the sum or XOR of the payload.
     */
    public int expectedChecksum;
    /**
     * True when no frame is open, so a notification starting with 0xBA begins a new frame; false
     * while more fragments are awaited.
     */
    public boolean packetComplete = true;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so that
     * thread must have one, and timeoutTask runs on it.
     */
    public Handler handler = new Handler();
    /**
     * Drops a partly received frame when no fragment has arrived for 1000 ms, so the next 0xBA
     * notification starts fresh instead of being appended. Each fragment re-posts this task, which
     * restarts the wait.
     */
    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            packetComplete = true;
            expectedLength = 0;
            expectedChecksum = 0;
            pendingPacket = null;
        }
    };

    /**
     * The context is neither kept nor used.
     */
    public CommandParser(Context context) {}

    /**
     * Returns the payload of a complete frame whose checksum matches. It returns null while a
     * frame is incomplete, on a checksum mismatch, and when the notification neither starts nor
     * continues a frame. Example: header bytes 2-3 of 0x00 0x10 give an expected size of 16 + 8 =
     * 24 bytes, so a 20-byte first notification is held and a 4-byte follow-up completes it.
     * ProtocolConfig.mode picks the checksum: 0 selects the sum, and any other value selects XOR.
     */
    public byte[] reassemble(byte[] data) {
        byte[] resultData = null;
        int mode = ProtocolConfig.mode;
        // A notification that starts with 0xBA while a frame is still open is not treated as a new
        // frame; it falls to the continuation branch and is appended.
        if (data.length > 0 && -70 == data[0] && packetComplete) {
            // Notifications of eight bytes or fewer carry no payload and return null without
            // changing any state.
            if (data.length > 8) {
                expectedChecksum = (data[5] & 0xFF);
                expectedLength = ((data[2] & 0xFF) << 8 | data[3] & 0xFF) + 8;
                // Bit 6 of header byte 1 is only logged here and plays no part in reassembly.
                AppHelper.logErrorMessage("next = ", data[1] >> 6 & 1, "OplayerErrorLog");
                // The frame is larger than this notification, so it is kept and the one-second
                // timeout is restarted while more bytes are awaited.
                if (expectedLength > data.length) {
                    pendingPacket = data;
                    packetComplete = false;
                    handler.removeCallbacks(timeoutTask);
                    handler.postDelayed(timeoutTask, 1000);
                } else {
                    // Single-notification frame: the payload is everything after the header, even
                    // when the notification is longer than the declared size.
                    byte[] dataValue = new byte[data.length - 8];
                    System.arraycopy(data, 8, dataValue, 0, dataValue.length);
                    int verify;
                    // The mode is read once per call, so a change to ProtocolConfig.mode takes
                    // effect from the next notification.
                    if (mode == 0) {
                        verify = ByteUtils.checksumSum(dataValue);
                    } else {
                        verify = ByteUtils.checksumXor(dataValue);
                    }
                    // Cleared before the comparison, so a failed checksum does not make the next
                    // notification look like a continuation.
                    expectedLength = 0;
                    if (verify == expectedChecksum) {
                        resultData = dataValue;
                    } else {
                        Log.d("OplayerErrorLog", "Single packet verification error");
                    }
                }
            }
        } else if (expectedLength != 0) {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 1000);
            // Appends the whole notification after the bytes already held; nothing is stripped,
            // because only the first fragment carries the header.
            byte[] oldPacket = pendingPacket;
            pendingPacket = new byte[oldPacket.length + data.length];
            System.arraycopy(oldPacket, 0, pendingPacket, 0, oldPacket.length);
            System.arraycopy(data, 0, pendingPacket, oldPacket.length, data.length);
            Logger.info("dataValue.length: " + pendingPacket.length);
            // The frame is released only when the joined length equals expectedLength exactly; a
            // shorter total waits for the next fragment.
            if (pendingPacket.length == expectedLength) {
                // The frame is marked closed before verification, so the next 0xBA notification
                // starts a new frame whether or not the checksum matches.
                packetComplete = true;
                byte[] dataValue = new byte[pendingPacket.length - 8];
                System.arraycopy(pendingPacket, 8, dataValue, 0, dataValue.length);
                int verify;
                if (mode == 0) {
                    verify = ByteUtils.checksumSum(dataValue);
                } else {
                    verify = ByteUtils.checksumXor(dataValue);
                }
                expectedLength = 0;
                // A mismatch on a joined frame returns null, and unlike the single-notification
                // case nothing is logged.
                resultData = verify == expectedChecksum ? dataValue : null;
            }
        }
        return resultData;
    }

    /**
     * Decodes a dial reply (group 0x16, id 0x02) into a ParsedResponse. Byte 5 is the reply type
     * and byte 6 the sub-command that selects which fields follow. It returns null for fewer than
     * 7 bytes. A recognised sub-command whose data is too short leaves only type and command set.
     */
    public final ParsedResponse parseResponse(byte[] data) {
        ParsedResponse response = null;
        if (data.length >= 7) {
            int packetType = data[5] & 0xFF;
            int commandType = data[6] & 0xFF;
            response = new ParsedResponse();
            response.type = packetType;
            response.command = commandType;
            byte command = (byte) commandType;
            // 0x81 (-127 as a byte) is the dial list. Byte 7 counts custom dials and byte 8 preset
            // dials, yet the preset ids are read first. With 1 custom and 2 presets the payload
            // needs 14 + 4 × 3 = 26 bytes, with presets at 14-21 and the custom id at 22-25. If
            // the payload is shorter, the bare response is returned.
            if (command == -127 && data.length >= 14) {
                int customCount = data[7] & 0xFF;
                int presetCount = data[8] & 0xFF;
                if (data.length < 14 + 4 * (presetCount + customCount)) {
                    return response;
                }
                // Byte 9 is the style and bytes 10-13 the current dial id, combined by
                // ByteUtils.bytesToInt.
                int style = data[9] & 0xFF;
                byte[] dialBytes = new byte[4];
                System.arraycopy(data, 10, dialBytes, 0, 4);
                // The id arrays start right after the fixed 14-byte part and advance in 4-byte
                // steps.
                int currentIndex = 14;
                int dialId = ByteUtils.bytesToInt(dialBytes);
                long[] presetIds = new long[presetCount];
                for (int i = 0; i < presetCount; i++) {
                    byte[] idBytes = new byte[4];
                    System.arraycopy(data, currentIndex, idBytes, 0, 4);
                    Logger.info("parseDial: 预制表盘id = " + ByteUtils.toHex(idBytes));
                    currentIndex += 4;
                    long presetId = ByteUtils.bytesToLong(idBytes);
                    presetIds[i] = presetId;
                }
                long[] customIds = new long[customCount];
                for (int i = 0; i < customCount; i++) {
                    byte[] idBytes = new byte[4];
                    System.arraycopy(data, currentIndex, idBytes, 0, 4);
                    Logger.info("parseDial: 自定义表盘id = " + ByteUtils.toHex(idBytes));
                    currentIndex += 4;
                    customIds[i] = ByteUtils.bytesToLong(idBytes);
                }
                DialInfo dialInfo = new DialInfo();
                dialInfo.customCount = customCount;
                dialInfo.presetCount = presetCount;
                dialInfo.style = style;
                dialInfo.dialId = dialId;
                dialInfo.customIds = customIds;
                dialInfo.presetIds = presetIds;
                response.dial = dialInfo;
            }
            // 0x84 (-124): two 16-bit big-endian values at bytes 7-8 and 9-10 are stored as start
            // and end minutes, and byte 11 is the interval. For example 0x01 0xE0 gives 480.
            if (command == -124 && data.length >= 12) {
                int pos = 7;
                int startHour = (data[pos++] & 0xFF) << 8 | data[pos++] & 0xFF;
                int endHour = (data[pos++] & 0xFF) << 8 | data[pos++] & 0xFF;
                int interval = (data[pos++] & 0xFF);
                ReminderSetting reminder = new ReminderSetting();
                reminder.startMinutes = startHour;
                reminder.endMinutes = endHour;
                reminder.interval = interval;
                response.reminder = reminder;
            } else if (commandType == 0 && data.length >= 14) {
                byte[] bytes;
                int seq = 7;
                boolean enabled = data[seq++] == 1;
                boolean privacy = data[seq++] == 1;
                boolean mute = data[seq++] == 1;
                bytes = new byte[4];
                System.arraycopy(data, seq, bytes, 0, 4);
                int duration = ByteUtils.bytesToInt(bytes);
                SwitchSetting setting = new SwitchSetting();
                setting.value = duration;
                setting.enabled = enabled;
                setting.vibrate = privacy;
                setting.remind = mute;
                response.switchSetting = setting;
            }
        }
        return response;
    }

    /**
     * Decodes one tagged record from a joined sport buffer. On entry readIndex points at the tag
     * byte passed in as dataType. Each case reads forward with ++readIndex and leaves readIndex on
     * the last byte it used, so the caller's next increment lands on the following tag. Lists are
     * merged into sportDetails, and a second 0xAA summary moves the finished map into list.
     * Unknown tags read nothing, so the caller steps past them one byte at a time.
     */
    public final void parseSportRecord(byte[] data, byte dataType, List<HashMap<String, Object>> list) {
        int pos;
        switch (dataType) {
            case (byte) 0xB0:
                // 0xB0 GPS points: a count byte and a 4-byte base time in seconds, then 13 bytes
                // per point (time offset 1, latitude sign 1, latitude 4, longitude sign 1,
                // longitude 4, altitude 2).
                if (!ensureBytes(data, 5)) return;
                int listSize = data[++readIndex] & 0xFF;
                Logger.info("运动解析后的数据 0xB0 GPS本组个数：" + listSize);
                byte[] bytesB0 = new byte[4];
                bytesB0[0] = data[++readIndex];
                bytesB0[1] = data[++readIndex];
                bytesB0[2] = data[++readIndex];
                bytesB0[3] = data[++readIndex];
                long time = ByteUtils.bytesToUnsignedInt(bytesB0);
                // Checks only the point bytes after the header, so 3 points need 39 more bytes;
                // too few ends the whole walk.
                if (!ensureBytes(data, listSize * 13)) return;
                Logger.info("运动解析后的数据 0xB0 GPS时间：" + time);

                Calendar calendar = Calendar.getInstance();
                List gpslist = new ArrayList<HashMap<String, Object>>();

                for (int i = 0; i < listSize; i++) {
                    int dt = data[++readIndex] & 0xFF;
                    // Each point's time is the base time plus its one-byte offset in seconds,
                    // converted to milliseconds for Date and read in the Calendar's default time
                    // zone.
                    calendar.setTime(new Date((dt + time) * 1000));
                    // A sign byte of 0 makes the coordinate negative. The magnitude is in
                    // micro-degrees, so 30000000 with sign 0 gives -30.0.
                    int j = (data[++readIndex] == 0) ? -1 : 1;
                    byte[] bytes1 = new byte[4];
                    bytes1[0] = data[++readIndex];
                    bytes1[1] = data[++readIndex];
                    bytes1[2] = data[++readIndex];
                    bytes1[3] = data[++readIndex];
                    double lat = (ByteUtils.bytesToIntBE(bytes1) / 1000000.0) * j;
                    int k = (data[++readIndex] == 0) ? -1 : 1;
                    byte[] bytes2 = new byte[4];
                    bytes2[0] = data[++readIndex];
                    bytes2[1] = data[++readIndex];
                    bytes2[2] = data[++readIndex];
                    bytes2[3] = data[++readIndex];
                    double lng = (ByteUtils.bytesToIntBE(bytes2) / 1000000.0) * k;
                    byte[] bytes3 = new byte[2];
                    bytes3[0] = data[++readIndex];
                    bytes3[1] = data[++readIndex];
                    int altitude = ByteUtils.bytesToShort(bytes3);
                    Logger.info("运动解析后的数据 经纬度：" + lat + "  " + lng);
                    StringBuilder stringBuilder = new StringBuilder();
                    // Stored as one pipe-separated string,
                    // year|month|day|hour|minute|second|altitude|latitude|longitude, with
                    // Calendar's zero-based month raised by one.
                    stringBuilder.append(calendar.get(Calendar.YEAR)).append("|").append((calendar.get(Calendar.MONTH) + 1)).append("|").append(calendar.get(Calendar.DAY_OF_MONTH)).append("|").append(calendar.get(Calendar.HOUR_OF_DAY)).append("|").append(calendar.get(Calendar.MINUTE)).append("|").append(calendar.get(Calendar.SECOND)).append("|").append(altitude).append("|").append(lat).append("|").append(lng);
                    gpslist.add(stringBuilder.toString());
                }
                // Points from later 0xB0 records of the same session are appended to the list
                // already stored.
                if (!sportDetails.containsKey("gpsList")) {
                    sportDetails.put("gpsList", gpslist);
                } else {
                    List gpsTemp = (List<HashMap<String, Object>>) sportDetails.get("gpsList");
                    if (gpsTemp != null) {
                        gpsTemp.addAll(gpslist);
                        sportDetails.put("gpsList", gpsTemp);
                    }
                }
                break;
            case (byte) 0xAA:
                // 0xAA session summary, 57 bytes after the tag: version, type, six date-time
                // bytes, four 4-byte totals, three heart-rate bytes, eight 2-byte values of which
                // the last two are read and dropped, a 4-byte GPS count, two 2-byte counts, a
                // 4-byte heart-rate count and a 2-byte record count.
                if (!ensureBytes(data, 57)) return;
                // The first summary fills the map begun by any earlier records. Each later summary
                // first moves the finished map into list and starts an empty one.
                packetCount++;
                if (packetCount > 1) {
                    Logger.info("运动详情：" + sportDetails.toString());
                    list.add(sportDetails);
                    sportDetails = new HashMap<String, Object>();
                }
                byte sportVersion = data[++readIndex];

                byte sportType = data[++readIndex];
                byte sportYear = data[++readIndex];
                byte sportMonth = data[++readIndex];
                byte sportDay = data[++readIndex];
                byte sportHour = data[++readIndex];
                byte sportMinute = data[++readIndex];
                byte sportSecond = data[++readIndex];
                byte[] bytes1 = new byte[4];
                bytes1[0] = data[++readIndex];
                bytes1[1] = data[++readIndex];
                bytes1[2] = data[++readIndex];
                bytes1[3] = data[++readIndex];
                int sportTime = ByteUtils.bytesToIntBE(bytes1);
                byte[] bytes2 = new byte[4];
                bytes2[0] = data[++readIndex];
                bytes2[1] = data[++readIndex];
                bytes2[2] = data[++readIndex];
                bytes2[3] = data[++readIndex];
                int sportDistance = ByteUtils.bytesToIntBE(bytes2);
                byte[] bytes3 = new byte[4];
                bytes3[0] = data[++readIndex];
                bytes3[1] = data[++readIndex];
                bytes3[2] = data[++readIndex];
                bytes3[3] = data[++readIndex];
                int sportCalorie = ByteUtils.bytesToIntBE(bytes3);
                byte[] bytes4 = new byte[4];
                bytes4[0] = data[++readIndex];
                bytes4[1] = data[++readIndex];
                bytes4[2] = data[++readIndex];
                bytes4[3] = data[++readIndex];
                int sportStep = ByteUtils.bytesToIntBE(bytes4);
                // Heart rates are read unsigned, so 0xB4 reads as 180.
                int maxHeartRate = Byte.toUnsignedInt(data[++readIndex]);
                int avgHeartRate = Byte.toUnsignedInt(data[++readIndex]);
                int minHeartRate = Byte.toUnsignedInt(data[++readIndex]);
                byte[] bytes5 = new byte[2];
                bytes5[0] = data[++readIndex];
                bytes5[1] = data[++readIndex];
                int maxStepFrequency = ByteUtils.bytesToShort(bytes5);
                byte[] bytes6 = new byte[2];
                bytes6[0] = data[++readIndex];
                bytes6[1] = data[++readIndex];
                int avgStepFrequency = ByteUtils.bytesToShort(bytes6);
                byte[] bytes7 = new byte[2];
                bytes7[0] = data[++readIndex];
                bytes7[1] = data[++readIndex];
                int minStepFrequency = ByteUtils.bytesToShort(bytes7);
                byte[] bytes8 = new byte[2];
                bytes8[0] = data[++readIndex];
                bytes8[1] = data[++readIndex];
                int maxPace = ByteUtils.bytesToShort(bytes8);
                byte[] bytes9 = new byte[2];
                bytes9[0] = data[++readIndex];
                bytes9[1] = data[++readIndex];
                int avgPace = ByteUtils.bytesToShort(bytes9);
                byte[] bytes10 = new byte[2];
                bytes10[0] = data[++readIndex];
                bytes10[1] = data[++readIndex];
                int minPace = ByteUtils.bytesToShort(bytes10);
                byte[] bytes11 = new byte[2];
                bytes11[0] = data[++readIndex];
                bytes11[1] = data[++readIndex];
                ByteUtils.bytesToShort(bytes11);
                byte[] bytes12 = new byte[2];
                bytes12[0] = data[++readIndex];
                bytes12[1] = data[++readIndex];
                ByteUtils.bytesToShort(bytes12);
                byte[] bytes13 = new byte[4];
                // Switches to a local cursor: pos starts on the first unread byte, and readIndex =
                // pos - 1 after each field keeps the last-consumed rule.
                pos = ++readIndex;
                bytes13[0] = data[pos++];
                bytes13[1] = data[pos++];
                bytes13[2] = data[pos++];
                bytes13[3] = data[pos++];
                int gpsPoints = ByteUtils.bytesToIntBE(bytes13);
                readIndex = pos - 1;
                byte[] bytes14 = new byte[2];
                bytes14[0] = data[pos++];
                bytes14[1] = data[pos++];
                int kmpList = ByteUtils.bytesToShort(bytes14);
                readIndex = pos - 1;
                byte[] bytes15 = new byte[2];
                bytes15[0] = data[pos++];
                bytes15[1] = data[pos++];
                int kmSwimPointNumber = ByteUtils.bytesToShort(bytes15);
                readIndex = pos - 1;
                byte[] bytes16 = new byte[4];
                bytes16[0] = data[pos++];
                bytes16[1] = data[pos++];
                bytes16[2] = data[pos++];
                bytes16[3] = data[pos++];
                int heartRatePoints = ByteUtils.bytesToIntBE(bytes16);
                readIndex = pos - 1;
                byte[] bytes17 = new byte[2];
                bytes17[0] = data[pos++];
                bytes17[1] = data[pos++];
                int dataSets = ByteUtils.bytesToShort(bytes17);
                readIndex = pos - 1;

                sportDetails.put("version", (int) sportVersion);
                // The year arrives as an offset from 2000; the other date-time bytes are stored as
                // signed ints.
                sportDetails.put("year", sportYear + 2000);
                sportDetails.put("month", (int) sportMonth);
                sportDetails.put("day", (int) sportDay);
                sportDetails.put("hour", (int) sportHour);
                sportDetails.put("minute", (int) sportMinute);
                sportDetails.put("second", (int) sportSecond);
                sportDetails.put("type", (int) sportType);
                sportDetails.put("sportTime", sportTime);
                sportDetails.put("sportDistance", sportDistance);
                sportDetails.put("sportCalorie", sportCalorie);
                sportDetails.put("sportStep", sportStep);
                sportDetails.put("maxHeart", maxHeartRate);
                sportDetails.put("avgHeart", avgHeartRate);
                sportDetails.put("minHeart", minHeartRate);
                sportDetails.put("maxFrequency", maxStepFrequency);
                sportDetails.put("avgFrequency", avgStepFrequency);
                sportDetails.put("minFrequency", minStepFrequency);
                sportDetails.put("maxPace", maxPace);
                sportDetails.put("avgPace", avgPace);
                sportDetails.put("minPace", minPace);
                sportDetails.put("gpsNumber", gpsPoints);
                sportDetails.put("hrCount", heartRatePoints);
                // The two 2-byte counts are stored under kilometer and stepCount, and the record
                // count under detailsCount.
                sportDetails.put("kilometer", kmpList);
                sportDetails.put("stepCount", kmSwimPointNumber);
                sportDetails.put("detailsCount", dataSets);
                break;

            case (byte) 0xB2:
                // 0xB2 step records: a count byte and a 4-byte base time, then 9 bytes each (step
                // count 1, calories 4, distance 4). Every record gets the same base time.
                if (!ensureBytes(data, 5)) return;
                int listSize2 = data[++readIndex] & 0xFF;
                Logger.info("运动解析后的数据 0xB2 步数本组个数：" + listSize2);
                byte[] bytes18 = new byte[4];
                bytes18[0] = data[++readIndex];
                bytes18[1] = data[++readIndex];
                bytes18[2] = data[++readIndex];
                bytes18[3] = data[++readIndex];
                long time1 = ByteUtils.bytesToUnsignedInt(bytes18);
                if (!ensureBytes(data, listSize2 * 9)) return;
                List steplist = new ArrayList<HashMap<String, Object>>();

                for (int i = 0; i < listSize2; i++) {
                    int stepSize = data[++readIndex] & 0xFF;
                    byte[] bytes20 = new byte[4];
                    bytes20[0] = data[++readIndex];
                    bytes20[1] = data[++readIndex];
                    bytes20[2] = data[++readIndex];
                    bytes20[3] = data[++readIndex];
                    int stepCalorie = ByteUtils.bytesToIntBE(bytes20);
                    byte[] bytes21 = new byte[4];
                    bytes21[0] = data[++readIndex];
                    bytes21[1] = data[++readIndex];
                    bytes21[2] = data[++readIndex];
                    bytes21[3] = data[++readIndex];
                    int stepDistance = ByteUtils.bytesToIntBE(bytes21);
                    StepRecord stepRecord = new StepRecord();
                    stepRecord.time = time1;
                    stepRecord.count = stepSize;
                    stepRecord.calories = stepCalorie;
                    stepRecord.distance = stepDistance;
                    steplist.add(stepRecord);
                    Logger.info("运动解析后的数据 运动步数：" + stepRecord);
                }
                if (!sportDetails.containsKey("stepList")) {
                    sportDetails.put("stepList", steplist);
                } else {
                    List stepTemp = (List<HashMap<String, Object>>) sportDetails.get("stepList");
                    if (stepTemp != null) {
                        stepTemp.addAll(steplist);
                        sportDetails.put("stepList", stepTemp);
                    }
                }
                break;

            case (byte) 0xB3:
                // 0xB3 heart-rate records: a count byte and a base time, then 2 bytes each, an
                // unsigned rate and a signed status byte. All of them share the base time.
                if (!ensureBytes(data, 5)) return;
                int listSize3 = data[++readIndex] & 0xFF;
                Logger.info("运动解析后的数据 0xB3 心率本组个数：" + listSize3);
                byte[] bytes19 = new byte[4];
                bytes19[0] = data[++readIndex];
                bytes19[1] = data[++readIndex];
                bytes19[2] = data[++readIndex];
                bytes19[3] = data[++readIndex];
                long time2 = ByteUtils.bytesToUnsignedInt(bytes19);
                if (!ensureBytes(data, listSize3 * 2)) return;
                List hrList = new ArrayList<HashMap<String, Object>>();

                for (int i = 0; i < listSize3; i++) {
                    int heartRate = data[++readIndex] & 0xFF;
                    byte sportStatus = data[++readIndex];
                    HeartRateRecord heartRateRecord = new HeartRateRecord();
                    heartRateRecord.time = time2;
                    heartRateRecord.heartRate = heartRate;
                    heartRateRecord.status = sportStatus;
                    hrList.add(heartRateRecord);
                    Logger.info("运动解析后的数据：心率值-》" + heartRateRecord);
                }
                if (!sportDetails.containsKey("hrList")) {
                    sportDetails.put("hrList", hrList);
                } else {
                    List hrTemp = (List<HashMap<String, Object>>) sportDetails.get("hrList");
                    if (hrTemp != null) {
                        hrTemp.addAll(hrList);
                        sportDetails.put("hrList", hrTemp);
                    }
                }
                break;

            case (byte) 0xB4:
                Logger.info("运动解析后的数据 开始游泳数据解析！！");

                // 0xB4 swim records: a count byte, then the 4 header bytes are skipped. Each
                // record is 14 bytes: its own 4-byte time, four 2-byte values, and one 2-byte
                // value that is read and dropped.
                if (!ensureBytes(data, 5)) return;
                int listSize4 = data[++readIndex] & 0xFF;
                readIndex += 4;
                if (!ensureBytes(data, listSize4 * 14)) return;
                List swimList = new ArrayList<HashMap<String, Object>>();

                for (int i = 0; i < listSize4; i++) {
                    byte[] bytes28 = new byte[4];
                    bytes28[0] = data[++readIndex];
                    bytes28[1] = data[++readIndex];
                    bytes28[2] = data[++readIndex];
                    bytes28[3] = data[++readIndex];
                    long time4 = ByteUtils.bytesToUnsignedInt(bytes28);
                    byte[] bytes29 = new byte[2];
                    bytes29[0] = data[++readIndex];
                    bytes29[1] = data[++readIndex];
                    int kmNumber = ByteUtils.bytesToShort(bytes29);
                    byte[] bytes30 = new byte[2];
                    bytes30[0] = data[++readIndex];
                    bytes30[1] = data[++readIndex];
                    int swimNumber = ByteUtils.bytesToShort(bytes30);
                    byte[] bytes31 = new byte[2];
                    bytes31[0] = data[++readIndex];
                    bytes31[1] = data[++readIndex];
                    int tailoff = ByteUtils.bytesToShort(bytes31);
                    byte[] bytes32 = new byte[2];
                    bytes32[0] = data[++readIndex];
                    bytes32[1] = data[++readIndex];
                    int swimStyle = ByteUtils.bytesToShort(bytes32);
                    byte[] bytes33 = new byte[2];
                    bytes33[0] = data[++readIndex];
                    bytes33[1] = data[++readIndex];
                    ByteUtils.bytesToShort(bytes33);

                    SwimRecord swimRecord = new SwimRecord();
                    swimRecord.time = time4;
                    swimRecord.laps = kmNumber;
                    swimRecord.strokes = swimNumber;
                    swimRecord.swolf = tailoff;
                    swimRecord.pace = swimStyle;
                    swimList.add(swimRecord);
                }
                if (!sportDetails.containsKey("swimList")) {
                    sportDetails.put("swimList", swimList);
                } else {
                    List swimTemp = (List<HashMap<String, Object>>) sportDetails.get("swimList");
                    if (swimTemp != null) {
                        swimTemp.addAll(swimList);
                        sportDetails.put("swimList", swimTemp);
                    }
                }
                break;

            case (byte) 0xB1:
                Logger.info("运动解析后的数据 开始公里牌解析！！");

                // 0xB1 kilometer points: a count byte, 4 skipped header bytes, then 18 bytes each.
                // These hold a 4-byte time, signed latitude and longitude in micro-degrees as in
                // 0xB0, and a 4-byte altitude.
                if (!ensureBytes(data, 5)) return;
                int listSize5 = data[++readIndex] & 0xFF;
                readIndex += 4;
                if (!ensureBytes(data, listSize5 * 18)) return;
                List kilometerList = new ArrayList<GpsPoint>();

                for (int i = 0; i < listSize5; i++) {
                    byte[] bytes23 = new byte[4];
                    bytes23[0] = data[++readIndex];
                    bytes23[1] = data[++readIndex];
                    bytes23[2] = data[++readIndex];
                    bytes23[3] = data[++readIndex];
                    long utc = ByteUtils.bytesToUnsignedInt(bytes23);
                    int j = (data[++readIndex] == 0) ? -1 : 1;
                    byte[] bytes24 = new byte[4];
                    bytes24[0] = data[++readIndex];
                    bytes24[1] = data[++readIndex];
                    bytes24[2] = data[++readIndex];
                    bytes24[3] = data[++readIndex];
                    double lat = (ByteUtils.bytesToIntBE(bytes24) / 1000000.0) * j;
                    int k = (data[++readIndex] == 0) ? -1 : 1;
                    byte[] bytes25 = new byte[4];
                    bytes25[0] = data[++readIndex];
                    bytes25[1] = data[++readIndex];
                    bytes25[2] = data[++readIndex];
                    bytes25[3] = data[++readIndex];
                    double lng = (ByteUtils.bytesToIntBE(bytes25) / 1000000.0) * k;
                    byte[] bytes26 = new byte[4];
                    bytes26[0] = data[++readIndex];
                    bytes26[1] = data[++readIndex];
                    bytes26[2] = data[++readIndex];
                    bytes26[3] = data[++readIndex];
                    int altitude = ByteUtils.bytesToIntBE(bytes26);

                    GpsPoint gps = new GpsPoint();
                    gps.time = utc;
                    gps.latitude = lat;
                    gps.longitude = lng;
                    gps.altitude = altitude;
                    kilometerList.add(gps);
                    Logger.info("运动解析后的数据：" + gps);
                }
                // Stored as GpsPoint objects, unlike the string entries of gpsList.
                if (!sportDetails.containsKey("kilometerList")) {
                    sportDetails.put("kilometerList", kilometerList);
                } else {
                    List kmTemp = (List<HashMap<String, Object>>) sportDetails.get("kilometerList");
                    if (kmTemp != null) {
                        kmTemp.addAll(kilometerList);
                        sportDetails.put("kilometerList", kmTemp);
                    }
                }
                break;
        }
    }

    /**
     * Returns true when at least count bytes follow readIndex, meaning indexes readIndex+1 to
     * readIndex+count exist. Otherwise readIndex jumps to the buffer length, which ends the
     * caller's walk. Example: a 20-byte buffer with readIndex 10 has 9 bytes left, so count 9
     * passes and count 10 fails.
     */
    private boolean ensureBytes(byte[] data, int count) {
        if (count <= data.length - 1 - readIndex) {
            return true;
        }
        readIndex = data.length;
        return false;
    }

    /**
     * Entry point for each raw notification. After reassembly, byte 0 of the payload selects the
     * command group and byte 2 the command id, and most values start at byte 5. A branch either
     * calls handler.handleMessage itself and returns, returns with no callback for unknown ids or
     * short payloads, or sets resultData for the single call at the end.
     */
    public void handleCommand(byte[] data, DeviceMessageHandler handler) throws ParseException {
        Logger.info("蓝牙原始数据：" + ByteUtils.toHexString(data));
        data = this.reassemble(data);
        // Null covers incomplete frames, bad checksums and notifications that are not frames;
        // payloads shorter than 5 bytes are ignored as well.
        if (data == null || data.length < 5) return;

        byte commandId = data[2]; // 获取命令id
        Logger.info("commandParse 接收数据  " + ByteUtils.toHexString(data));
        Logger.info("commandParse 接收数据  data[0] " + data[2] + "=72=" + handler);
        Object resultData = null;
        // Group 0x01 goes to PacketDispatcher, but this test sits outside the else-if chain below.
        // The same payload then reaches the final branch, which matches on the command id alone.
        if (data[0] == 0x01) {
            PacketDispatcher.getInstance().dispatch(data);
        }
        // 0x83 (-125): pairing replies.
        if (data[0] == -125) {
            Logger.info("配对指令返回");
            if (commandId == 0x01) {
                Logger.info("原数据返回代表不支持配对指令");
                resultData = true;
            } else if (commandId == 0x02) {
                if (data.length < 11) return;
                Logger.info("commandParse 配对  " + ByteUtils.toHexString(data));
                // The hex text is taken from its eleventh character on. Its first 12 characters
                // become uuid and the rest mac. Pairing is reported as needed only when that text
                // is exactly 24 '0' characters.
                String mHexStr = ByteUtils.toHexString(data).substring(10);
                String deviceStr = mHexStr.substring(0, 12);
                String mac = mHexStr.substring(12);
                Boolean isNeedPair;
                boolean needPair = mHexStr.equals("000000000000000000000000");
                if (needPair) {
                    isNeedPair = true;
                } else {
                    isNeedPair = false;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("isNeedPair", isNeedPair);
                map.put("mac", mac);
                map.put("uuid", deviceStr);
                resultData = map;
            } else {
                Logger.info("commandParse 配对未知指令  " + ByteUtils.toHexString(data));
                return;
            }
        } else if (data[0] == 0x04) {
            if (commandId == 0x41) {
                if (data.length < 7) return;
                this.dataMap = new HashMap<>();
                // Byte 5 is the level and byte 6 the state, both kept as signed ints.
                this.dataMap.put("DATA_BATTERY", (int) data[5]);
                this.dataMap.put("DATA_BATTERY_STATE", (int) data[6]);
                resultData = this.dataMap;
            } else if (commandId == 0x43) {
                if (data.length < 6) return;
                // Reports success as true only when byte 5 is 0.
                resultData = data[5] == 0;
            } else if (commandId == 0x61) {
                if (data.length < 6) return;
                // The contact count and the sync index bypass resultData and go straight to the
                // handler.
                int contanct = data[5];
                Logger.error("联系人总数： contanct = " + contanct);
                handler.handleMessage(data[0], commandId, contanct);
                return;
            } else if (commandId == 0x63) {
                if (data.length < 6) return;
                int index = data[5];
                Logger.error("联系人同步响应 " + index);
                handler.handleMessage(data[0], commandId, index);
                return;
            } else {
                switch (commandId) {
                    case 0x45:
                        if (data.length < 6) return;
                        Logger.info("是否配对成功 " + data[5]);
                        resultData = data[5] == 0;
                        break;
                    case 0x46:
                        // Camera ids map to fixed strings that the handler receives.
                        resultData = "open camera";
                        break;
                    case 0x47:
                        resultData = "take Photo";
                        break;
                    case 0x48:
                        resultData = "exit camera";
                        break;
                    // Unknown ids in this group produce no callback.
                    default:
                        return;
                }
            }
        } else if (data[0] == 0x16) {
            Logger.info("表盘数据  " + commandId);
            if (commandId == 0x02) {
                resultData = parseResponse(data);
            } else {
                if (commandId != 0x06 || data.length != 6) return;
                resultData = data[5] & 0xFF;
            }
        } else if (data[0] == 0x12) {
            Logger.info("体温主数据  " + commandId);
            if (commandId == 0x02) {
                // Temperature history: year offset at 5, month at 6, day at 7, byte 8 skipped,
                // then 4-byte records of hour, minute, whole degrees and fraction digits.
                if (data.length >= 9) {
                    int currentYear = data[5] + 2000;
                    byte month = data[6];
                    byte day = data[7];
                    byte[] bytes = new byte[data.length - 9];
                    System.arraycopy(data, 9, bytes, 0, data.length - 9);
                    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    if (bytes.length < 4) {
                        Logger.info("体温不完整  " + bytes);
                    } else {
                        // The bytes.length > j + 3 test drops a trailing partial record, so 10
                        // record bytes give two entries.
                        for (int j = 0; j < bytes.length; j += 4) {
                            if (bytes.length > j + 3) {
                                byte hour = bytes[j];
                                byte minute = bytes[j + 1];
                                StringBuilder timeBuilder = new StringBuilder();
                                timeBuilder.append(currentYear);
                                timeBuilder.append("-");
                                timeBuilder.append(month);
                                timeBuilder.append("-");
                                timeBuilder.append(day);
                                timeBuilder.append(" ");
                                timeBuilder.append(hour);
                                timeBuilder.append(":");
                                timeBuilder.append(minute);
                                byte degreeValue = bytes[j + 2];
                                byte decimalValue = bytes[j + 3];
                                Logger.info("体温数据回调时间  " + timeBuilder.toString());
                                Date recordDate = DateFormatter.parse(timeBuilder.toString(), "yyyy-MM-dd HH:mm");
                                HashMap<String, Object> tempRecord = new HashMap<>();
                                tempRecord.put("timestamp", recordDate.getTime());
                                // The temperature is built as text from the two bytes, so 36 and 5
                                // become 36.5, and 36 and 25 become 36.25.
                                tempRecord.put("temperature", Double.parseDouble((int) degreeValue + "." + (int) decimalValue));
                                list.add(tempRecord);
                                Logger.info("体温数据回调 1 " + tempRecord.toString());
                            }
                        }
                        Logger.info("体温数据回调 " + list.toString());
                        // The callback is sent only when at least one full record exists, and
                        // every id 0x02 path returns afterwards.
                        handler.handleMessage(data[0], commandId, list);
                    }
                }
                return;
            }
            // Config reply: enable flag at 5, start hour and minute, end hour and minute, and
            // interval at 10. The five non-flag values are stored as Byte objects, not ints.
            if (commandId == 0x09) {
                if (data.length < 11) return;
                Logger.info("体温配置返回   " + data[5]);
                Logger.info("体温配置返回   " + data[6]);
                Logger.info("体温配置返回   " + data[7]);
                Logger.info("体温配置返回   " + data[8]);
                Logger.info("体温配置返回   " + data[9]);
                Logger.info("体温配置返回   " + data[10]);
                HashMap<String, Object> tempConfig = new HashMap<>();
                tempConfig.put("enable", data[5] == 1);
                tempConfig.put("startHour", data[6]);
                tempConfig.put("startMin", data[7]);
                tempConfig.put("endHour", data[8]);
                tempConfig.put("endMin", data[9]);
                tempConfig.put("interval", data[10]);
                resultData = tempConfig;
                Logger.info("体温数据配置回调 " + tempConfig.toString());
            } else if (commandId == 0x03) {
                if (data.length < 7) return;
                byte first = data[5];
                byte second = data[6];
                // The current temperature is formatted the same way as the history values.
                resultData = Double.parseDouble((int) first + "." + (int) second);
            } else {
                return;
            }
        } else if (data[0] == -127) {
            switch (commandId) {
                case 0x02:
                case 0x07:
                    // Ids 0x02 and 0x07 share one case. A byte at 5 gives a boolean that is true
                    // only when it is 1, while a bare 5-byte payload gives the start string.
                    if (data.length > 5) {
                        boolean isProtocol = (data[5] == 1);
                        resultData = isProtocol;
                    } else {
                        resultData = "start sport";
                    }
                    break;
                case 0x04:
                    resultData = "pause sport";
                    break;
                case 0x06:
                    resultData = "restart sport";
                    break;
                case 0x08:
                    resultData = "end sport";
                    break;
                case 0x05:
                    resultData = "pause sport response";
                    break;
                case 0x09:
                    resultData = "end sport response";
                    break;
                default:
                    Logger.info("投屏运动 未知Key " + commandId);
                    return;
            }
        } else if (data[0] == 0x14) {
            if (commandId == 0x02) {
                if (data.length < 11) return;
                byte index = data[5];
                // Index at 5, a 4-byte big-endian value at 6-9 and an enabled flag at 10, sent as
                // an Object array in that order.
                int value = ByteUtils.bytesToIntBE(new byte[]{data[6], data[7], data[8], data[9]});
                boolean enabled = data[10] == 1;
                Object[] values = {(int) index, value, enabled};
                handler.handleMessage(data[0], commandId, values);
                return;
            }
            if (commandId == 0x04) {
                if (data.length < 10) return;
                // Two 2-byte values at 5-6 and 7-8 and an enabled flag at 9.
                int firstValue = ByteUtils.bytesToShort(new byte[]{data[5], data[6]});
                int secondValue = ByteUtils.bytesToShort(new byte[]{data[7], data[8]});
                boolean enabled = data[9] == 1;
                Object[] values = {firstValue, secondValue, enabled};
                handler.handleMessage(data[0], commandId, values);
                return;
            }
            if (commandId == 0x06) {
                if (data.length < 10) return;
                byte index = data[5];
                ByteUtils.bytesToIntBE(new byte[]{data[6], data[7], data[8], data[9]});
            }
            return;
        } else if (data[0] == 0x0D) {
            if (commandId == 0x4A) {
                if (data.length >= 8) {
                    int handValue = data[5] & 0xFF;
                    boolean raiseEnabled = data[6] == 1;
                    boolean wristEnabled = data[7] == 1;
                    HashMap<String, Object> keySetting = new HashMap<>();
                    keySetting.put("hand", handValue);
                    keySetting.put("raise", raiseEnabled);
                    keySetting.put("wrist", wristEnabled);
                    handler.handleMessage(data[0], commandId, keySetting);
                }
                return;
            }
            resultData = "music control";
        } else if (data[0] == 0x02) {
            if (commandId == 0x2F) {
                Logger.info("读取系统返回  \n " + ByteUtils.toHex(data));
                // The full settings block needs 79 bytes. Offsets: alarms 5-29, sedentary 30-37,
                // user 38-45, single byte 46, period 47-51, interval period 52-57, settings 58-61,
                // repeat period 62-69, then 70-71, value 72-75 and gestures 76-78.
                if (data.length < 79) return;
                byte[] alarmBytes = new byte[25];
                byte[] sedentaryBytes = new byte[8];
                byte[] userBytes = new byte[8];
                byte[] singleBytes = new byte[1];
                byte[] periodBytes = new byte[5];
                byte[] intervalPeriodBytes = new byte[6];
                byte[] settingBytes = new byte[4];
                byte[] repeatPeriodBytes = new byte[8];
                byte[] skippedBytes = new byte[2];
                byte[] valueBytes = new byte[4];
                byte[] gestureBytes = new byte[3];
                byte[] extraBytes = new byte[1];
                byte[] extraBlock = new byte[6];
                System.arraycopy(data, 5, alarmBytes, 0, 25);
                System.arraycopy(data, 30, sedentaryBytes, 0, 8);
                System.arraycopy(data, 38, userBytes, 0, 8);
                System.arraycopy(data, 46, singleBytes, 0, 1);
                System.arraycopy(data, 47, periodBytes, 0, 5);
                System.arraycopy(data, 52, intervalPeriodBytes, 0, 6);
                System.arraycopy(data, 58, settingBytes, 0, 4);
                System.arraycopy(data, 62, repeatPeriodBytes, 0, 8);
                System.arraycopy(data, 70, skippedBytes, 0, 2);
                System.arraycopy(data, 72, valueBytes, 0, 4);
                System.arraycopy(data, 76, gestureBytes, 0, 3);
                List<AlarmInfo> alarms = new ArrayList<>();
                // Five alarms of five bytes each: hour, minute, repeat bits, mode and enabled
                // flag.
                for (int i = 0; i < 25; i += 5) {
                    String repeatBits = ByteUtils.toBinaryString(alarmBytes[i + 2]);
                    // The binary text is reversed and must be at least seven characters long for
                    // the substrings below.
                    String reversed = new StringBuilder(repeatBits).reverse().toString();
                    String bit0 = reversed.substring(0, 1);
                    String bit1 = reversed.substring(1, 2);
                    String bit2 = reversed.substring(2, 3);
                    String bit3 = reversed.substring(3, 4);
                    String bit4 = reversed.substring(4, 5);
                    String bit5 = reversed.substring(5, 6);
                    String bit6 = reversed.substring(6, 7);
                    Logger.info("---   repeatStr  " + reversed);
                    // moves the last of the seven day bits to the front
                    StringBuilder repeatBuilder = new StringBuilder();
                    repeatBuilder.append(bit6);
                    repeatBuilder.append(bit0);
                    repeatBuilder.append(bit1);
                    repeatBuilder.append(bit2);
                    repeatBuilder.append(bit3);
                    repeatBuilder.append(bit4);
                    repeatBuilder.append(bit5);
                    AlarmInfo alarm = new AlarmInfo();
                    alarm.setHour(alarmBytes[i]);
                    alarm.setMinute(alarmBytes[i + 1]);
                    Logger.info("---   stringBuilder.toString()  " + repeatBuilder.toString());
                    // A trailing 0 makes eight characters. Example: reversed text 01111100 yields
                    // 0011111 and then 00111110.
                    alarm.setRepeat(repeatBuilder.toString() + "0");
                    alarm.setMode(alarmBytes[i + 3]);
                    alarm.setEnabled(alarmBytes[i + 4] == 1);
                    alarms.add(alarm);
                }
                HashMap<String, Object> sedentaryMap = new HashMap<>();
                sedentaryMap.put("enable", sedentaryBytes[0] == 1);
                sedentaryMap.put("start", (int) sedentaryBytes[1]);
                sedentaryMap.put("end", (int) sedentaryBytes[2]);
                sedentaryMap.put("repeat", ByteUtils.toBinaryString(sedentaryBytes[3]));
                // Sedentary time and threshold are 2-byte values at 4-5 and 6-7 of that block,
                // while repeat is kept as binary text.
                sedentaryMap.put("time", ByteUtils.bytesToShort(new byte[]{sedentaryBytes[4], sedentaryBytes[5]}));
                sedentaryMap.put("threshold", ByteUtils.bytesToShort(new byte[]{sedentaryBytes[6], sedentaryBytes[7]}));
                Logger.info("久坐提醒 接收 " + sedentaryMap.toString());
                HashMap<String, Object> userMap = new HashMap<>();
                userMap.put("sex", (int) userBytes[0]);
                userMap.put("age", (int) userBytes[1]);
                // Height and weight are single bytes and the goal spans three bytes; each is
                // passed to ByteUtils.bytesToShort.
                userMap.put("height", ByteUtils.bytesToShort(new byte[]{userBytes[2]}));
                userMap.put("weight", ByteUtils.bytesToShort(new byte[]{userBytes[3]}));
                userMap.put("goal", ByteUtils.bytesToShort(new byte[]{userBytes[4], userBytes[5], userBytes[6]}));
                byte singleValue = singleBytes[0];
                HashMap<String, Object> periodMap = new HashMap<>();
                periodMap.put("enable", periodBytes[0] == 1);
                periodMap.put("startHour", (int) periodBytes[1]);
                periodMap.put("startMin", (int) periodBytes[2]);
                periodMap.put("endHour", (int) periodBytes[3]);
                periodMap.put("endMin", (int) periodBytes[4]);
                HashMap<String, Object> intervalPeriodMap = new HashMap<>();
                intervalPeriodMap.put("enable", intervalPeriodBytes[0] == 1);
                intervalPeriodMap.put("startHour", (int) intervalPeriodBytes[1]);
                intervalPeriodMap.put("startMin", (int) intervalPeriodBytes[2]);
                intervalPeriodMap.put("endHour", (int) intervalPeriodBytes[3]);
                intervalPeriodMap.put("endMin", (int) intervalPeriodBytes[4]);
                intervalPeriodMap.put("interval", (int) intervalPeriodBytes[5]);
                HashMap<String, Object> settingMap = new HashMap<>();
                settingMap.put("language", (int) settingBytes[0]);
                settingMap.put("hour", (int) settingBytes[1]);
                settingMap.put("screen", (int) settingBytes[2]);
                settingMap.put("pair", (int) settingBytes[3]);
                HashMap<String, Object> repeatPeriodMap = new HashMap<>();
                repeatPeriodMap.put("enable", repeatPeriodBytes[0] == 1);
                repeatPeriodMap.put("startHour", (int) repeatPeriodBytes[1]);
                repeatPeriodMap.put("startMin", (int) repeatPeriodBytes[2]);
                repeatPeriodMap.put("endHour", (int) repeatPeriodBytes[3]);
                repeatPeriodMap.put("endMin", (int) repeatPeriodBytes[4]);
                repeatPeriodMap.put("repeat", ByteUtils.toBinaryString(repeatPeriodBytes[5]));
                repeatPeriodMap.put("interval", ByteUtils.bytesToShort(new byte[]{repeatPeriodBytes[6], repeatPeriodBytes[7]}));
                // Only the first three of the four value bytes are decoded.
                int value = ByteUtils.bytesToShort(new byte[]{valueBytes[0], valueBytes[1], valueBytes[2]});
                HashMap<String, Object> gestureMap = new HashMap<>();
                gestureMap.put("hand", (int) gestureBytes[0]);
                gestureMap.put("raise", gestureBytes[1] == 1);
                gestureMap.put("wrist", gestureBytes[2] == 1);
                // Result array order: alarms, sedentary, user, single byte, period, interval
                // period, settings, repeat period, value and gestures, then three optional slots.
                Object[] systemInfo = new Object[13];
                systemInfo[0] = alarms;
                systemInfo[1] = sedentaryMap;
                systemInfo[2] = userMap;
                systemInfo[3] = (int) singleValue;
                systemInfo[4] = periodMap;
                systemInfo[5] = intervalPeriodMap;
                systemInfo[6] = settingMap;
                systemInfo[7] = repeatPeriodMap;
                systemInfo[8] = value;
                systemInfo[9] = gestureMap;
                // The trailing blocks depend on the exact length. A length of 80 adds byte 79 at
                // index 10, and 86 also adds bytes 80-85 at index 11. Index 12 is always null, and
                // any other length above 79 also leaves 10 and 11 null.
                int length = data.length;
                if (length == 79) {
                    systemInfo[10] = null;
                    systemInfo[11] = null;
                    systemInfo[12] = null;
                } else if (length == 80) {
                    System.arraycopy(data, 79, extraBytes, 0, 1);
                    systemInfo[10] = extraBytes;
                    systemInfo[11] = null;
                    systemInfo[12] = null;
                } else if (length == 86) {
                    System.arraycopy(data, 79, extraBytes, 0, 1);
                    System.arraycopy(data, 80, extraBlock, 0, 6);
                    systemInfo[10] = extraBytes;
                    systemInfo[11] = extraBlock;
                    systemInfo[12] = null;
                }
                handler.handleMessage(data[0], data[2], systemInfo);
                return;
            }
            // Feature bits: bytes 5-8 combined by ByteUtils.bytesToInt.
            if (commandId == 0x41) {
                Logger.info("设备功能返回：" + ByteUtils.toHex(data));
                if (data.length < 9) return;
                byte[] featureBytes = new byte[4];
                System.arraycopy(data, 5, featureBytes, 0, 4);
                int features = ByteUtils.bytesToInt(featureBytes);
                handler.handleMessage(data[0], commandId, features);
                return;
            }
            // Device identity: a type byte at 5, six address bytes at 6-11, and the rest as the
            // name, which is empty for a 12-byte payload.
            if (commandId == 0x43) {
                if (data.length >= 12) {
                    byte type = data[5];
                    byte[] address = new byte[6];
                    byte[] bytes = new byte[data.length - 12];
                    System.arraycopy(data, 6, address, 0, 6);
                    System.arraycopy(data, 12, bytes, 0, bytes.length);
                    String name = ByteUtils.toDeviceName(bytes);
                    DeviceInfo2 info = new DeviceInfo2();
                    info.setType(type);
                    info.setName(name);
                    info.setAddress(address);
                    handler.handleMessage(data[0], commandId, info);
                }
                return;
            }
            if (commandId == 0x45) {
                if (data.length < 6) return;
                int setCmdResult = data[5];
                handler.handleMessage(data[0], commandId, setCmdResult);
                return;
            }
            // Cycle data: bytes 5-14 are sent as ten signed ints. The group and id are written as
            // constants equal to the matched values.
            if (commandId == 0x48) {
                Logger.info("生理周期返回 =" + ByteUtils.toHexString(data) + "=" + data[0] + "=" + data[1] + "=" + data[2]);
                if (data.length < 15) return;
                handler.handleMessage((byte) 0x02, (byte) 0x48, new Object[]{(int) data[5], (int) data[6], (int) data[7], (int) data[8], (int) data[9], (int) data[10], (int) data[11], (int) data[12], (int) data[13], (int) data[14]});
                Logger.info("生理周期返回==={}" + data[5] + "=" + data[11] + "=" + data[12] + "=" + data[13] + "=" + data[14]);
                return;
            }
            // Any other id in this group reports the fixed COMMAND_MAIN_SET string.
            resultData = "COMMAND_MAIN_SET";
        } else {
            // 0xAB (-85) sends byte 5 as a signed int, as does 0xB2 (-78) further down.
            if (commandId == -85) {
                if (data.length < 6) return;
                resultData = (int) data[5];
            } else if (commandId == -84) {
                float calorie = 0;
                float distance = 0;
                int step = 0;
                try {
                    step = ByteUtils.bytesToIntBE(new byte[]{data[5], data[6], data[7], data[8]}); // 当前步数
                    calorie = ByteUtils.bytesToFloat(new byte[]{data[9], data[10], data[11], data[12]}, 0);
                    distance = ByteUtils.bytesToFloat(new byte[]{data[13], data[14], data[15], data[16]}, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.error(" 当前步数转换异常    " + e.toString());
                }
                this.dataMap = new HashMap<>();
                this.dataMap.put("DATA_STEP", step);
                this.dataMap.put("DATA_CALORIE", calorie);
                this.dataMap.put("DATA_DISTANCE", distance);
                resultData = this.dataMap;
            } else if (commandId == -81) {
                byte[] bytes = new byte[data.length - 5];
                System.arraycopy(data, 5, bytes, 0, data.length - 5);
                List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i + 7 <= bytes.length; i += 7) {
                    // The year is built as text, so a byte of 24 becomes 2024 before DateFormatter
                    // parses the date.
                    StringBuilder dateStr = new StringBuilder("20" + bytes[i]);
                    dateStr.append("-");
                    dateStr.append(String.valueOf(bytes[i + 1]));
                    dateStr.append("-");
                    dateStr.append(String.valueOf(bytes[i + 2]));
                    dateStr.append(" ");
                    dateStr.append(String.valueOf(bytes[i + 3]));
                    dateStr.append(":");
                    dateStr.append(String.valueOf(bytes[i + 4]));
                    dateStr.append(":");
                    dateStr.append(String.valueOf(bytes[i + 5]));
                    Date dateTime = DateFormatter.parse(dateStr.toString(), "yyyy-MM-dd HH:mm:ss");
                    HashMap<String, Object> bpData = new HashMap<>();
                    bpData.put("date", dateTime);
                    bpData.put("bo", (int) bytes[i + 6]);
                    list.add(bpData);
                }
                handler.handleMessage(data[0], commandId, list);
                return;
            } else if (commandId == -78) {
                if (data.length < 6) return;
                resultData = (int) data[5];
            } else if (commandId == -70) {
                Logger.info("新运动协议返回： " + ByteUtils.toHex(data));
                if (data.length < 8) return;
                byte[] dataBytes29 = new byte[2];
                dataBytes29[0] = data[5];
                dataBytes29[1] = data[6];
                ByteUtils.bytesToShort(dataBytes29);
                int status = data[7];
                // The first part is kept whole, header bytes 0-7 included, and readIndex 7 makes
                // the walk start at byte 8. Later parts drop their first eight bytes so the
                // records join end to end. Example: parts of 30 and 20 bytes give a 30 + 12 = 42
                // byte buffer.
                if (multiPacketBuffer == null) {
                    readIndex = 7;
                    multiPacketBuffer = new byte[data.length];
                    System.arraycopy(data, 0, multiPacketBuffer, 0, data.length);
                } else {
                    byte[] oldData = new byte[multiPacketBuffer.length];
                    System.arraycopy(multiPacketBuffer, 0, oldData, 0, oldData.length);
                    multiPacketBuffer = new byte[multiPacketBuffer.length + data.length - 8];
                    System.arraycopy(oldData, 0, multiPacketBuffer, 0, oldData.length);
                    byte[] dataTemp8 = new byte[data.length - 8];
                    System.arraycopy(data, 8, dataTemp8, 0, dataTemp8.length);
                    System.arraycopy(dataTemp8, 0, multiPacketBuffer, oldData.length, dataTemp8.length);
                }
                if (status == 0) {
                    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    Logger.info("运动数据合成结果：" + multiPacketBuffer.length);
                    // Each pass moves readIndex onto the next tag byte. parseSportRecord leaves it
                    // on the last byte it used, and ensureBytes pushes it to the end so a
                    // truncated record stops the loop.
                    while (true) {
                        readIndex++;
                        if (readIndex >= multiPacketBuffer.length) break;
                        parseSportRecord(multiPacketBuffer, multiPacketBuffer[readIndex], list);
                    }
                    // The last session is still open after the walk, so it is added here if it
                    // holds anything. The map, counter and buffer are then reset for the next
                    // transfer.
                    if (sportDetails.size() > 0) {
                        list.add(sportDetails);
                    }
                    sportDetails = new HashMap<String, Object>();
                    packetCount = 0;
                    handler.handleMessage(data[0], commandId, list);
                    multiPacketBuffer = null;
                }
                return;
            } else if (commandId == 0x13) {
                if (data.length > 15) {
                    Object[] dataList = new Object[]{(int) data[5] + "." + (int) data[6] + "." + (int) data[7], (int) data[8], ByteUtils.bytesToShort(new byte[]{data[9], data[10], data[11]})};
                    handler.handleMessage(data[0], commandId, dataList);
                }
                return;
            } else if (commandId == 0x51) {
                Logger.info("find phone");
                handler.handleMessage(data[0], commandId, data);
                return;
            } else if (commandId == -68) {
                if (data.length < 6) return;
                new HashMap<String, Object>();
                byte result = data[5];
                handler.handleMessage(data[0], commandId, (int) data[5]);
                return;
            } else if (commandId == -67) {
                List records;
                Logger.info("压力值：" + ByteUtils.toHexString(data));
                int unit = 7;
                int count = (data.length - 5) / unit;
                records = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    HashMap<String, Object> record = new HashMap<>();
                    int start = 5 + i * unit;
                    byte year = data[start];
                    byte month = data[start + 1];
                    byte day = data[start + 2];
                    byte hour = data[start + 3];
                    byte minute = data[start + 4];
                    byte second = data[start + 5];
                    byte pressure = data[start + 6];
                    record.put("year", year + 2000);
                    record.put("month", (int) month);
                    record.put("day", (int) day);
                    record.put("hour", (int) hour);
                    record.put("minute", (int) minute);
                    record.put("second", (int) second);
                    record.put("pressure", (int) pressure);
                    records.add(record);
                }
                Logger.info("压力值：" + records.toString());
                handler.handleMessage(data[0], commandId, records);
                return;
            } else if (commandId == -94) {
                if (data.length > 7) {
                    Object[] dataList = new Object[4];
                    int pos = 5;
                    int currentYear = data[pos++] + 2000; // 当前年份
                    int currentMonth = data[pos++]; // 当前月份
                    int currentDay = data[pos++]; // 当前天数
                    int sleepListLength = data.length - pos;
                    byte[] sleepBytes = new byte[sleepListLength];
                    System.arraycopy(data, pos, sleepBytes, 0, sleepBytes.length);
                    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    for (int i = 0; i + 2 < sleepListLength; i += 3) {
                        HashMap<String, Object> tempSleep = new HashMap<>();
                        byte sleepType = sleepBytes[i];
                        // Types 3 to 127 are folded to 1, so 5 reads as 1. Bytes with the top bit
                        // set are negative and pass unchanged.
                        if (sleepType > 0x02) {
                            sleepType = 0x01;
                        }
                        int j = i + 1;
                        tempSleep.put("sleepMode", (int) sleepType);
                        int k = j + 1;
                        tempSleep.put("sleepHour", (int) sleepBytes[j]);
                        tempSleep.put("sleepMinute", (int) sleepBytes[k]);
                        list.add(tempSleep);
                    }
                    dataList[0] = currentYear;
                    dataList[1] = currentMonth;
                    dataList[2] = currentDay;
                    dataList[3] = list;
                    handler.handleMessage(data[0], commandId, dataList);
                }
                return;
            } else if (commandId == -93) {
                if (data.length == 105) {
                    byte stepYear = data[5];
                    byte stepMonth = data[6];
                    byte stepDay = data[7];
                    byte extra = data[8];
                    // The copy length, data.length - 9, is 96 here, because the exact-length check
                    // fixes it.
                    byte[] stepBytes = new byte[96];
                    System.arraycopy(data, 9, stepBytes, 0, data.length - 9);
                    int perStepSize = 4;
                    int groupSize = stepBytes.length / perStepSize;
                    int[] stepCounts = new int[groupSize];
                    for (int i = 0; i < stepBytes.length; i += perStepSize) {
                        // A group starting with 0xFF counts as no data and becomes 0.
                        if (stepBytes[i] == -1) {
                            stepCounts[i / perStepSize] = 0;
                        } else {
                            stepCounts[i / perStepSize] = ByteUtils.bytesToShort(new byte[]{stepBytes[i], stepBytes[i + 1], stepBytes[i + 2], stepBytes[i + 3]});
                        }
                    }
                    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    for (int i = 0; i < stepCounts.length; i++) {
                        int stepValue = stepCounts[i];
                        // Only hours with a positive count are sent. The hour is the group index,
                        // 0 to 23, and the year is text made of 20 followed by the offset.
                        if (stepValue > 0) {
                            HashMap<String, Object> stepRecord = new HashMap<>();
                            stepRecord.put("year", "20" + (int) stepYear);
                            stepRecord.put("month", (int) stepMonth);
                            stepRecord.put("day", (int) stepDay);
                            stepRecord.put("hour", i);
                            stepRecord.put("step", stepValue);
                            list.add(stepRecord);
                        }
                    }
                    handler.handleMessage(data[0], commandId, list);
                    return;
                }
                Logger.error("计步历史数据错误");
                return;
            } else if (commandId == -92) {
                byte[] bytes = new byte[data.length - 5];
                System.arraycopy(data, 5, bytes, 0, data.length - 5);
                Logger.info("历史心率返回   " + ByteUtils.toHex(bytes));
                List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                for (int i = 0; i + 7 <= bytes.length; i += 7) {
                    StringBuilder dateStr = new StringBuilder();
                    dateStr.append("20" + bytes[i]);
                    dateStr.append("-");
                    dateStr.append(String.valueOf(bytes[i + 1]));
                    dateStr.append("-");
                    dateStr.append(String.valueOf(bytes[i + 2]));
                    dateStr.append(" ");
                    dateStr.append(String.valueOf(bytes[i + 3]));
                    dateStr.append(":");
                    dateStr.append(String.valueOf(bytes[i + 4]));
                    dateStr.append(":");
                    dateStr.append(String.valueOf(bytes[i + 5]));
                    Logger.info("历史心率返回 " + dateStr.toString() + "  心率 " + bytes[i + 6]);
                    Date dateTime = DateFormatter.parse(dateStr.toString(), "yyyy-MM-dd HH:mm:ss");
                    HashMap<String, Object> hrData = new HashMap<>();
                    hrData.put("date", dateTime);
                    // Masked with 0xFF so that rates above 127 stay positive.
                    hrData.put("heart", bytes[i + 6] & 0xFF);
                    list.add(hrData);
                }
                if (list.size() > 0) {
                    handler.handleMessage(data[0], commandId, list);
                }
                return;
            } else if (commandId == -91) {
                Logger.info("历史运动返回   " + ByteUtils.toHex(data));
                byte[] bytes = new byte[data.length - 5];
                System.arraycopy(data, 5, bytes, 0, data.length - 5);
                if (bytes.length % 16 == 0) {
                    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    for (int i = 0; i < bytes.length; i += 16) {
                        // Short record layout: year, month, day, start hour and minute, end hour
                        // and minute, a skipped byte, 4-byte steps and a 4-byte float calorie. The
                        // year is stored as sent, without adding 2000, and type holds the command
                        // id byte.
                        byte year = bytes[i];
                        byte month = bytes[i + 1];
                        byte day = bytes[i + 2];
                        byte startHour = bytes[i + 3];
                        byte startMinute = bytes[i + 4];
                        byte endHour = bytes[i + 5];
                        byte endMinute = bytes[i + 6];
                        byte extra = bytes[i + 7];
                        int step = ByteUtils.bytesToIntBE(new byte[]{bytes[i + 8], bytes[i + 9], bytes[i + 10], bytes[i + 11]});
                        float calorie = ByteUtils.toFloat(new byte[]{bytes[i + 12], bytes[i + 13], bytes[i + 14], bytes[i + 15]});
                        HashMap<String, Object> historySportDetails = new HashMap<>();
                        historySportDetails.put("year", (int) year);
                        historySportDetails.put("month", (int) month);
                        historySportDetails.put("day", (int) day);
                        historySportDetails.put("startHour", (int) startHour);
                        historySportDetails.put("startMin", (int) startMinute);
                        historySportDetails.put("endHour", (int) endHour);
                        historySportDetails.put("endMin", (int) endMinute);
                        historySportDetails.put("type", commandId);
                        historySportDetails.put("step", step);
                        historySportDetails.put("calorie", calorie);
                        list.add(historySportDetails);
                    }
                    resultData = list;
                } else if (bytes.length % 49 == 0) {
                    // 49-byte records: type, six date-time bytes, four 4-byte totals, three
                    // unsigned heart rates, six 2-byte values and a 4-byte GPS count at 42-45.
                    // Bytes 38-41 and 46-48 are not read, and this path calls the handler itself.
                    List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                    for (int i = 0; i < bytes.length; i += 49) {
                        byte sportType = bytes[i];
                        byte year = bytes[i + 1];
                        byte month = bytes[i + 2];
                        byte day = bytes[i + 3];
                        byte hour = bytes[i + 4];
                        byte minute = bytes[i + 5];
                        byte second = bytes[i + 6];
                        int sportTime = ByteUtils.bytesToShort(new byte[]{bytes[i + 7], bytes[i + 8], bytes[i + 9], bytes[i + 10]});
                        int sportDistance = ByteUtils.bytesToShort(new byte[]{bytes[i + 11], bytes[i + 12], bytes[i + 13], bytes[i + 14]});
                        int sportCalorie = ByteUtils.bytesToShort(new byte[]{bytes[i + 15], bytes[i + 16], bytes[i + 17], bytes[i + 18]});
                        int sportStep = ByteUtils.bytesToShort(new byte[]{bytes[i + 19], bytes[i + 20], bytes[i + 21], bytes[i + 22]});
                        int maxHeart = Byte.toUnsignedInt(bytes[i + 23]);
                        int avgHeart = Byte.toUnsignedInt(bytes[i + 24]);
                        int minHeart = Byte.toUnsignedInt(bytes[i + 25]);
                        int maxFrequency = ByteUtils.bytesToShort(new byte[]{bytes[i + 26], bytes[i + 27]});
                        int avgFrequency = ByteUtils.bytesToShort(new byte[]{bytes[i + 28], bytes[i + 29]});
                        int minFrequency = ByteUtils.bytesToShort(new byte[]{bytes[i + 30], bytes[i + 31]});
                        int maxPace = ByteUtils.bytesToShort(new byte[]{bytes[i + 32], bytes[i + 33]});
                        int avgPace = ByteUtils.bytesToShort(new byte[]{bytes[i + 34], bytes[i + 35]});
                        int minPace = ByteUtils.bytesToShort(new byte[]{bytes[i + 36], bytes[i + 37]});
                        int gpsCount = ByteUtils.bytesToShort(new byte[]{bytes[i + 42], bytes[i + 43], bytes[i + 44], bytes[i + 45]});
                        HashMap<String, Object> historySportDetails = new HashMap<>();
                        historySportDetails.put("year", year + 2000);
                        historySportDetails.put("month", (int) month);
                        historySportDetails.put("day", (int) day);
                        historySportDetails.put("hour", (int) hour);
                        historySportDetails.put("minute", (int) minute);
                        historySportDetails.put("second", (int) second);
                        historySportDetails.put("type", (int) sportType);
                        historySportDetails.put("sportTime", sportTime);
                        historySportDetails.put("sportDistance", sportDistance);
                        historySportDetails.put("sportCalorie", sportCalorie);
                        historySportDetails.put("sportStep", sportStep);
                        historySportDetails.put("maxHeart", maxHeart);
                        historySportDetails.put("avgHeart", avgHeart);
                        historySportDetails.put("minHeart", minHeart);
                        historySportDetails.put("maxFrequency", maxFrequency);
                        historySportDetails.put("avgFrequency", avgFrequency);
                        historySportDetails.put("minFrequency", minFrequency);
                        historySportDetails.put("maxPace", maxPace);
                        historySportDetails.put("avgPace", avgPace);
                        historySportDetails.put("minPace", minPace);
                        historySportDetails.put("gpsNumber", gpsCount);
                        list.add(historySportDetails);
                    }
                    handler.handleMessage(data[0], commandId, list);
                    return;
                } else {
                    // Other lengths above 49 are read as one 49-byte record followed by 16-byte
                    // GPS entries. Lengths of 49 or less that fit no record size send nothing.
                    if (bytes.length > 49) {
                        List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                        byte sportType = bytes[0];
                        byte year = bytes[1];
                        byte month = bytes[2];
                        byte day = bytes[3];
                        byte hour = bytes[4];
                        byte minute = bytes[5];
                        byte second = bytes[6];
                        int sportTime = ByteUtils.bytesToShort(new byte[]{bytes[7], bytes[8], bytes[9], bytes[10]});
                        int sportDistance = ByteUtils.bytesToShort(new byte[]{bytes[11], bytes[12], bytes[13], bytes[14]});
                        int sportCalorie = ByteUtils.bytesToShort(new byte[]{bytes[15], bytes[16], bytes[17], bytes[18]});
                        int sportStep = ByteUtils.bytesToShort(new byte[]{bytes[19], bytes[20], bytes[21], bytes[22]});
                        int maxHeart = Byte.toUnsignedInt(bytes[23]);
                        int avgHeart = Byte.toUnsignedInt(bytes[24]);
                        int minHeart = Byte.toUnsignedInt(bytes[25]);
                        int maxFrequency = ByteUtils.bytesToShort(new byte[]{bytes[26], bytes[27]});
                        int avgFrequency = ByteUtils.bytesToShort(new byte[]{bytes[28], bytes[29]});
                        int minFrequency = ByteUtils.bytesToShort(new byte[]{bytes[30], bytes[31]});
                        int maxPace = ByteUtils.bytesToShort(new byte[]{bytes[32], bytes[33]});
                        int avgPace = ByteUtils.bytesToShort(new byte[]{bytes[34], bytes[35]});
                        int minPace = ByteUtils.bytesToShort(new byte[]{bytes[36], bytes[37]});
                        int gpsCount = ByteUtils.bytesToShort(new byte[]{bytes[42], bytes[43], bytes[44], bytes[45]});
                        HashMap<String, Object> historySportDetails = new HashMap<>();
                        // The full year is computed once and reused as the first field of every
                        // GPS entry.
                        int fullYear = year + 2000;
                        historySportDetails.put("year", fullYear);
                        historySportDetails.put("month", (int) month);
                        historySportDetails.put("day", (int) day);
                        historySportDetails.put("hour", (int) hour);
                        historySportDetails.put("minute", (int) minute);
                        historySportDetails.put("second", (int) second);
                        historySportDetails.put("type", (int) sportType);
                        historySportDetails.put("sportTime", sportTime);
                        historySportDetails.put("sportDistance", sportDistance);
                        historySportDetails.put("sportCalorie", sportCalorie);
                        historySportDetails.put("sportStep", sportStep);
                        historySportDetails.put("maxHeart", maxHeart);
                        historySportDetails.put("avgHeart", avgHeart);
                        historySportDetails.put("minHeart", minHeart);
                        historySportDetails.put("maxFrequency", maxFrequency);
                        historySportDetails.put("avgFrequency", avgFrequency);
                        historySportDetails.put("minFrequency", minFrequency);
                        historySportDetails.put("maxPace", maxPace);
                        historySportDetails.put("avgPace", avgPace);
                        historySportDetails.put("minPace", minPace);
                        historySportDetails.put("gpsNumber", gpsCount);
                        List<Object> gpsList = new ArrayList<>();
                        // Each 16-byte entry starts with an unused flag byte, then five bytes
                        // follow the record's year, then a 2-byte value and two 4-byte values
                        // divided by 1E06, all joined with |. Leftover bytes short of 16 are
                        // dropped.
                        for (int i = 49; i + 16 <= bytes.length; i += 16) {
                            byte pointFlag = bytes[i];
                            gpsList.add(fullYear + "|" + (int) bytes[i + 1] + "|" + (int) bytes[i + 2]
                                    + "|" + (int) bytes[i + 3] + "|" + (int) bytes[i + 4] + "|"
                                    + (int) bytes[i + 5] + "|"
                                    + ByteUtils.bytesToShort(new byte[]{bytes[i + 6], bytes[i + 7]}) + "|"
                                    + ByteUtils.bytesToShort(new byte[]{bytes[i + 8], bytes[i + 9], bytes[i + 10], bytes[i + 11]}) / 1E06
                                    + "|" + ByteUtils.bytesToShort(new byte[]{bytes[i + 12], bytes[i + 13], bytes[i + 14], bytes[i + 15]}) / 1E06);
                        }
                        historySportDetails.put("gpsList", gpsList);
                        list.add(historySportDetails);
                        handler.handleMessage(data[0], commandId, list);
                    }
                    return;
                }
            } else {
                // Unknown command ids in this branch produce no callback.
                return;
            }
        }
        // Shared exit for the branches that set resultData. The value may be null, for example
        // from a short dial reply.
        handler.handleMessage(data[0], commandId, resultData);
    }
}
