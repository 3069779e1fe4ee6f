/*
 * Static helpers with no state of their own, each working only on its arguments. Most assemble
 * text from strings and numbers, either returning a new string or appending to a StringBuilder or
 * StringBuffer the caller passes in, which keeps those additions afterwards. Others send such text
 * to Logger, android.util.Log or AppLogger, add equality conditions to a Realm query, configure
 * MPAndroidChart bar charts and data sets, or read string resources through the application
 * context. Kotlin Intrinsics checks guard several return values, so a null lookup result throws a
 * NullPointerException instead of being passed on.
 */
package helper;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.greenrobot.eventbus.EventBus;

import com.cqkct.android.ble.BleManagerHandler;
import com.cqkct.fundo.dfu.DfuBaseService;
import com.tellatra.baoswatch.AppApplciation;
import com.tellatra.baoswatch.bean.RemindBean;
import com.tellatra.baoswatch.function.runningSetting.RunningSettingActivity;
import com.tellatra.baoswatch.view.them.ThemeTextView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Device;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.zza;
import com.kct.bluetooth.pkt.FunDo.Packet;
import com.kct.command.CommandEncoder;
import com.kct.command.SequenceCodec;
import com.kct.command.Utils;
import com.luck.picture.lib.PictureSelectorActivity;
import com.realsil.sdk.dfu.model.DfuProgressInfo;

import compat.core.internal.common.checks.Conditions;

import ext.data.CharSink;
import ext.data.ReadException;
import ext.data.StreamReader;

import io.realm.RealmQuery;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.internal.Intrinsics;

import app.watch.bridge.DeviceManager;
import app.watch.core.event.BusEvent;
import app.util.AppLogger;
import app.watch.core.data.DeviceInfoHolder;
import lib.ble.sdk.base.gatt.util.PropertyFormatter;
import lib.ble.sdk.core.model.ErrorInfo;
import lib.dfu.core.kit.remote.error.DfuError;
import app.common.utils.time.DateFormatter;
import app.util.Logger;

public class AppHelper {
    /**
     * Because the caller's builder is appended to, the returned string is its whole content,
     * including anything it held before; e.g. sb holding "a" with 5 and ':' returns "a5:".
     */
    public static String appendIntChar(StringBuilder sb, int num, char sep) {
        String result = sb.append(num).append(sep).toString();
        return result;
    }
    
    /**
     * The given data sets are wrapped in one BarData, and textSize is applied to the value labels
     * of all of them.
     */
    public static BarData createBarDataSet(ArrayList list, float textSize) {
        BarData dataSet = new BarData(list);
        dataSet.setValueTextSize(textSize);
        return dataSet;
    }

    /** Gives dataSet its colours and returns the list of bar data sets holding item. */
    public static ArrayList<IBarDataSet> colorDataSets(BarDataSet dataSet, int[] colors, IBarDataSet item) {
        dataSet.setColors(colors);
        // The list holds only item, so dataSet appears in it only when the caller passes the same
        // object as both arguments.
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(item);
        return dataSets;
    }
    
    public static String appendIntString(StringBuilder sb, int num, String str) {
        String result = sb.append(num).append(str).toString();
        return result;
    }


    /**
     * This is an exact equality, not a range, so only rows whose field stores the same day-start
     * value that DateFormatter gives for date will match.
     */
    public static void addDateBeginCondition(Date date, RealmQuery realmQuery, String fieldName) {
        realmQuery.equalTo(fieldName, DateFormatter.dayStart(date));
    }

    public static String appendTwoStrings(StringBuilder sb, String first, String second) {
        String result = sb.append(first).append(second).toString();
        return result;
    }

    /**
     * Like the day-start condition, this matches only rows holding exactly DateFormatter's day-end
     * value for date.
     */
    public static void addDateEndCondition(Date date, RealmQuery realmQuery, String fieldName) {
        realmQuery.equalTo(fieldName, DateFormatter.dayEnd(date));
    }

    public static String appendThreeStrings(StringBuilder sb, String first, String second, String third) {
        String result = sb.append(first).append(second).append(third).toString();
        return result;
    }

    /**
     * The field is compared with the formatted text, so it must hold dates in
     * DateFormatter.formatDate's string form to match.
     */
    public static void addDateFormatCondition(Date date, RealmQuery realmQuery, String fieldName) {
        realmQuery.equalTo(fieldName, DateFormatter.formatDate(date));
    }

    public static String appendFourStrings(StringBuilder sb, String first, String second, String third, String fourth) {
        String result = sb.append(first).append(second).append(third).append(fourth).toString();
        return result;
    }

    /**
     * The UUID text is appended to the caller's prefix builder, and the builder's full content is
     * then logged at info level; the builder keeps the UUID afterwards.
     */
    public static void logUuidInfo(UUID uuid, StringBuilder sb) {
        sb.append(uuid.toString());
        Logger.info(sb.toString());
    }

    public static StringBuffer newStringBuffer(String str) {
        StringBuffer sb = new StringBuffer();
        sb.append(str);
        return sb;
    }

    public static void logUuidError(UUID uuid, StringBuilder sb) {
        sb.append(uuid.toString());
        Logger.warn(sb.toString());
    }

    public static StringBuilder newStringBuilderChar(char c) {
        StringBuilder sb = new StringBuilder();
        sb.append(c);
        return sb;
    }

    /**
     * flag is passed straight to Logger.log together with the builder's full content.
     */
    public static void logUuidFlag(UUID uuid, StringBuilder sb, boolean flag) {
        sb.append(uuid.toString());
        Logger.log(flag, sb.toString());
    }

    public static StringBuilder newStringBuilderFrom(String str) {
        StringBuilder sb = new StringBuilder();
        sb.append(str);
        return sb;
    }

    public static void replyBooleanString(boolean value, String str, AppLogger.Companion logUtil) {
        // Kotlin's stringPlus appends "true" or "false" to str and turns a null str into "null";
        // e.g. "enabled=" with true logs "enabled=true".
        String content = Intrinsics.stringPlus(str, value);
        logUtil.log(content);
    }

    public static int putAndSum(int value, HashMap map, String key, int a, int b) {
        map.put(key, value);
        // The return value does not depend on the map: value is boxed and stored under key, and a
        // + b is returned with int wraparound; e.g. a=3, b=4 gives 7.
        return a + b;
    }

    public static byte[] encodeCommand(byte first, byte second, byte[] data) {
        return new CommandEncoder().encode(first, second, data);
    }

    public static StringBuilder buildStringIntString(String prefix, int number, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(number);
        sb.append(suffix);
        return sb;
    }

    public static byte[] nextSequenceBytes(AtomicInteger counter, byte[] prefix, byte[] suffix) {
        // getAndIncrement hands over the current count and advances it atomically, so concurrent
        // callers get distinct sequence numbers; e.g. a counter at 7 encodes 7 and is left at 8.
        // The result is the encoded bytes followed by suffix.
        byte[] sequenceBytes = SequenceCodec.encode(counter.getAndIncrement(), prefix);
        return Utils.concat(sequenceBytes, suffix);
    }

    public static StringBuilder buildMixedString(String str1, int num1, String str2, int num2, String str3) {
        StringBuilder sb = new StringBuilder();
        sb.append(str1).append(num1).append(str2).append(num2).append(str3);
        return sb;
    }

    public static char[] encodeChars(int a, int b, int c, CharSink encoder) {
        // The sink is asked to reserve the sum of all three counts; e.g. 2, 3 and 4 reserve 9
        // chars. Large inputs can wrap past Integer.MAX_VALUE.
        int sum = a + b + c;
        char[] result = encoder.reserve(sum);
        return result;
    }

    public static StringBuilder buildStringLongString(String prefix, long number, String suffix) {
        StringBuilder sb = new StringBuilder();
        sb.append(prefix).append(number).append(suffix);
        return sb;
    }

    public static DataSet createDataSet(boolean firstCondition, java.lang.String firstMessage, boolean secondCondition, java.lang.String secondMessage, DataType dataType, int sourceType, Device device, zza info, java.lang.String name) {
        // Both checks run in order before any DataSource is built, so the DataSet is only created
        // after them; the source is built from the remaining arguments.
        Conditions.check(firstCondition, firstMessage);
        Conditions.check(secondCondition, secondMessage);
        DataSet dataset = DataSet.create(new DataSource(dataType, sourceType, device, info, name));
        return dataset;
    }

    public static StringBuilder buildTwoStrings(String first, String second) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        return sb;
    }

    public static StringBuilder buildThreeStrings(String first, String second, String third) {
        StringBuilder sb = new StringBuilder();
        sb.append(first);
        sb.append(second);
        sb.append(third);
        return sb;
    }

    public static Throwable toNoClassDefError(ClassNotFoundException ex) {
        // The ClassNotFoundException becomes the cause of a new NoClassDefFoundError, which is
        // returned, not thrown, so the caller chooses whether to throw it.
        NoClassDefFoundError error = new NoClassDefFoundError();
        error.initCause(ex);
        return error;
    }

    public static DecimalFormat createDecimalFormat(String key, String expression, String pattern) {
        // A null key throws a NullPointerException carrying expression before the format is built;
        // key is not used otherwise.
        Intrinsics.checkNotNullParameter(key, expression);
        DecimalFormat format = new DecimalFormat(pattern);
        return format;
    }

    public static ArrayList createChartList(BarDataSet primaryDataSet, int[] color, BarDataSet secondaryDataSet) {
        // Only primaryDataSet is recoloured, and the returned list contains only secondaryDataSet.
        primaryDataSet.setColors(color);
        ArrayList dataSets = new ArrayList();
        dataSets.add(secondaryDataSet);
        return dataSets;
    }

    public static void applyDecimalSeparator(char separator, DecimalFormat format) {
        // Symbols for the default locale are built and only the decimal separator is overridden;
        // e.g. ',' makes the pattern "0.00" format 1.5 as "1,50".
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(separator);
        format.setDecimalFormatSymbols(symbols);
    }

    public static void replyIntString(int value, String unit, AppLogger.Companion logUtil) {
        String content = Intrinsics.stringPlus(unit, value);
        logUtil.log(content);
    }

    public static DfuError createDfuProgress(DfuBaseService dfuService, int totalSteps, String text, String message, int percentage) {
        // The service call runs first, and the returned DfuError is built only from message and
        // percentage.
        dfuService.a(totalSteps, text);
        return new DfuError(message, percentage);
    }

    public static void logLongInfo(long time, String prefix, String tag) {
        // time is formatted by DateFormatter.formatTime and logged at Android info level under tag
        // after prefix.
        Log.i(tag, Intrinsics.stringPlus(prefix, DateFormatter.formatTime(time)));
    }

    public static void logCharacteristicRead(BluetoothGattCharacteristic characteristic) {
        // The characteristic's property bit mask is logged as text produced by PropertyFormatter.
        Logger.info(PropertyFormatter.format(characteristic.getProperties()));
    }

    public static void logCharacteristicError(BluetoothGattCharacteristic characteristic) {
        Logger.error(PropertyFormatter.format(characteristic.getProperties()));
    }

    public static void setLocalizedText(AppApplciation.Companion companion, int resourceId, String resourcePath, ThemeTextView textView) {
        Context context = companion.getAppContext();
        Resources resources = context.getResources();
        String text = resources.getString(resourceId);
        // A null resource string throws with resourcePath as the message, so textView is only set
        // when the lookup returned text.
        Intrinsics.checkNotNullExpressionValue(text, resourcePath);
        textView.setText(text);
    }

    public static String getString(AppApplciation.Companion companion, int resourceId, String resourcePath) {
        String text = companion.getAppContext().getResources().getString(resourceId);
        Intrinsics.checkNotNullExpressionValue(text, resourcePath);
        return text;
    }

    public static void setRemindType(RemindBean remindBean, int type) {
        // A null remindBean throws a NullPointerException before setType is reached.
        Intrinsics.checkNotNull(remindBean);
        remindBean.setType(type);
    }

    public static void appendRunningSetting(RunningSettingActivity activity, int firstResId, StringBuilder builder, char separator, int secondResId) {
        // Appends "first", separator and "second" to whatever builder already holds; e.g. titles
        // "Pace" and "km" with '/' add "Pace/km".
        String firstTitle = activity.getString(firstResId);
        builder.append(firstTitle);
        builder.append(separator);
        String secondTitle = activity.getString(secondResId);
        builder.append(secondTitle);
    }

    public static float lerp(float value, float origin, float scale, float offset) {
        // e.g. value 5, origin 2, scale 3 and offset 1 give (5 - 2) * 3 + 1 = 10.
        float result = ((value - origin) * scale) + offset;
        return result;
    }

    public static void addBleAddressCondition(DeviceInfoHolder.Companion deviceInfoHolderRef, RealmQuery realmQuery, String fieldName) {
        // The current device's BLE address is read when the condition is added, so a later device
        // change does not alter this query.
        realmQuery.equalTo(fieldName, deviceInfoHolderRef.getInstance().getCurrentDevice().getBleAddress());
    }

    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
        // The multiplication happens before the truncating integer division; e.g. 7, 3, 2, 1 gives
        // 21 / 2 = 10, plus 1 = 11. A divisor of 0 throws ArithmeticException, and large products
        // can wrap.
        int result = ((value * multiplier) / divisor) + offset;
        return result;
    }

    public static void setPointValue(DataPoint dataPoint, Field field, float value, DataSet dataSet, DataPoint nextPoint) {
        // field is set on dataPoint, but nextPoint is what gets added, so the updated point joins
        // dataSet only when both arguments are the same object.
        dataPoint.getValue(field).setFloat(value);
        dataSet.add(nextPoint);
    }

    public static Packet.Builder newBuilderWithValue(int value) {
        Packet.Builder builder = new Packet.Builder().setValue(value);
        return builder;
    }

    public static void setClickListener(PictureSelectorActivity activity, String title, TextView textView) {
        // The inner-class listener is bound to activity and carries title, so clicks on textView
        // run that activity's handler.
        PictureSelectorActivity.onAudioOnClick listener = activity.new onAudioOnClick(title);
        textView.setOnClickListener(listener);
    }

    public static ErrorInfo logInfoAndCreate(String prefix, int number, String className, int value2) {
        // The debug line is written before the ErrorInfo is built, whether or not the caller uses
        // the result.
        String message = prefix + number;
        Logger.debug(message);
        ErrorInfo creator = new ErrorInfo(className, value2);
        return creator;
    }

    public static void logException(IOException ex) {
        // The stack trace goes to standard error, and toString (class name plus message) is also
        // logged at debug level.
        ex.printStackTrace();
        String errorMessage = ex.toString();
        Logger.debug(errorMessage);
    }

    public static ErrorInfo logAndCreate(String message, String className, int value2) {
        Logger.debug(message);
        ErrorInfo creator = new ErrorInfo(className, value2);
        return creator;
    }

    public static XAxis configureXAxis(BarChart chart, int maxVisibleValueCount, boolean pinchZoomEnabled, boolean drawGridBackground, String locationProperty) {
        // The three chart settings are applied before the X axis is fetched; a null axis throws
        // with locationProperty as the message.
        chart.setMaxVisibleValueCount(maxVisibleValueCount);
        chart.setPinchZoom(pinchZoomEnabled);
        chart.setDrawGridBackground(drawGridBackground);
        XAxis xAxis = chart.getXAxis();
        Intrinsics.checkNotNullExpressionValue(xAxis, locationProperty);
        return xAxis;
    }

    public static ErrorInfo logFormattedAndCreate(String format, Object[] args, String className, int value2) {
        // String.format uses the default locale, and a mismatch between format and args throws
        // before anything is logged.
        String message = String.format(format, args);
        Logger.debug(message);
        ErrorInfo creator = new ErrorInfo(className, value2);
        return creator;
    }

    public static void logErrorText(String prefix, int number) {
        Logger.error(prefix + number);
    }

    /**
     * The reader is moved forward by value, and a new ReadException is returned to the caller
     * rather than thrown here.
     */
    public static ReadException createNewException(StreamReader reader, int value) throws ReadException {
        reader.advance(value);
        return new ReadException();
    }

    public static void logDebugText(String prefix, int number) {
        // The text goes out at warn level.
        Logger.warn(prefix + number);
    }

    public static String concatWithCapacity(int textViewLength, String prefix, int number) {
        // The builder is pre-sized to textViewLength chars and grows if needed; a negative size
        // throws NegativeArraySizeException. e.g. "Page " and 3 return "Page 3".
        StringBuilder builder = new StringBuilder(textViewLength);
        builder.append(prefix).append(number);
        return builder.toString();
    }

    public static void sendHandlerMessage(String textContent, int what, BleManagerHandler bleManagerHandler, int version) {
        // e.g. "state " and 2 join into "state 2", which is handed to BleManagerHandler together
        // with version.
        String message = textContent + what;
        BleManagerHandler.a(bleManagerHandler, version, message);
    }

    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder errorMessage) {
        // Appends a leading space, then the string forms of the view, its adapter, layout manager
        // and context; a missing adapter or layout manager prints as "null".
        errorMessage.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return errorMessage.toString();
    }

    public static void logDebugMessage(String text, int number, String tag) {
        Log.d(tag, text + number);
    }

    public static String getLocalizedString(AppApplciation.Companion companion, int resourceId, String resourcePath) {
        Context context = companion.getAppContext();
        Resources resources = context.getResources();
        String value = resources.getString(resourceId);
        Intrinsics.checkNotNullExpressionValue(value, resourcePath);
        return value;
    }

    public static void logErrorMessage(String text, int number, String tag) {
        Log.e(tag, text + number);
    }

    public static String getBleAddress2(DeviceInfoHolder.Companion deviceInfoHolderRef) {
        // The address is read from the current device at call time through the shared
        // DeviceInfoHolder instance.
        String bleAddress = deviceInfoHolderRef.getInstance().getCurrentDevice().getBleAddress();
        return bleAddress;
    }

    public static void logFlagText(String text, int code, boolean flag) {
        // flag and the joined text go to Logger.log, e.g. "code " and 3 as "code 3".
        String info = text + code;
        Logger.log(flag, info);
    }

    public static String appendClassName(Class clazz, StringBuilder sb) {
        // getName gives the binary name, so a nested class appears with '$', as in "a.B$C".
        String className = clazz.getName();
        sb.append(className);
        return sb.toString();
    }

    public static void logVerboseFragment(String value, Fragment fragment, String tag) {
        Log.v(tag, value + fragment);
    }

    public static int copyBytes(int limit, int position, int maxCount, byte[] source, int sourcePos, byte[] target, int targetPos) {
        // At most maxCount bytes are copied, fewer when limit - position is smaller; e.g. limit
        // 10, position 6, maxCount 8 copies and returns 4. A negative remainder or out-of-range
        // offsets make arraycopy throw IndexOutOfBoundsException.
        int min = Math.min(maxCount, limit - position);
        System.arraycopy(source, sourcePos, target, targetPos, min);
        return min;
    }

    public static void logUuidText(String txt, UUID uuid) {
        Logger.info(txt + uuid);
    }

    public static String concatStringInt(String prefix, int number) {
        return prefix + number;
    }

    public static void logUuidErrorText(String afValue, UUID uuid) {
        Logger.error(afValue + uuid);
    }

    public static String concatStringIntString(String prefix, int number, String suffix) {
        return prefix + number + suffix;
    }

    public static void logUuidAlertText(String txt, UUID uuid) {
        Logger.warn(txt + uuid);
    }

    public static String concatStringIntStringInt(String values, int index, String separator, int count) {
        // e.g. "item", 2, "/", 5 returns "item2/5".
        return values + index + separator + count;
    }

    public static YAxis configureLeftAxis(BarChart chart, String identifier, int lineCount) {
        // The left axis is null-checked with identifier as the message before its label count is
        // set.
        YAxis axis = chart.getAxisLeft();
        Intrinsics.checkNotNullExpressionValue(axis, identifier);
        axis.setLabelCount(lineCount);
        return axis;
    }

    public static String concatFiveParts(String prefix, int index, String label, int value, String suffix) {
        return prefix + index + label + value + suffix;
    }

    public static void sendMessage(String message, EventBus eventBus) {
        // The message is wrapped in a BusEvent and posted, so EventBus delivers it to each
        // subscriber for that event type.
        eventBus.post(new BusEvent(message));
    }

    public static String concatStringLong(String prefix, long value) {
        return prefix + value;
    }

    public static void logBooleanError(String txt, boolean flag) {
        Logger.error(txt + flag);
    }

    public static String concatStringUri(String prefix, Uri uri) {
        // A null uri is rendered as "null" after the prefix.
        return prefix + uri;
    }

    public static void appendRunningChars(StringBuilder builder, char firstChar, RunningSettingActivity activity, int resId, char secondChar) {
        // Brackets the resource text with the two chars; e.g. '(' and ')' around "km" append
        // "(km)".
        builder.append(firstChar);
        String text = activity.getString(resId);
        builder.append(text);
        builder.append(secondChar);
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }

    public static void logIntInfo(StringBuilder builder, int value) {
        builder.append(value);
        Logger.info(builder.toString());
    }

    public static String concatStringObject(String prefix, Object value) {
        // String concatenation calls value.toString(), and a null value prints as "null".
        return prefix + value;
    }

    public static void logIntError(StringBuilder sb, int afValue) {
        sb.append(afValue);
        Logger.error(sb.toString());
    }

    public static String concatStringBuffer(String first, String second) {
        // The StringBuffer is local, so it only joins the two strings; a null string appends as
        // "null".
        return new StringBuffer().append(first).append(second).toString();
    }

    public static void appendStringCharString(StringBuilder builder, String first, char separator, String second) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
    }

    public static String concatTwoStrings(String first, String second) {
        return first + second;
    }

    public static void setTextWithBuilder(StringBuilder sb, String text, ThemeTextView textView) {
        // textView shows the whole builder content, not just text, and the builder keeps text
        // afterwards.
        sb.append(text);
        textView.setText(sb.toString());
    }

    public static int updateDfuProgress(int subtrahend, int minuend, DfuProgressInfo dfuProgressInfo, int resultA, int difference) {
        // The return value and the progress update are independent: e.g. 100, 40, info, 5, 10
        // calls update(60) and returns 15.
        int result = resultA + difference;
        dfuProgressInfo.update(subtrahend - minuend);
        return result;
    }

    public static void appendThreeStringsVoid(StringBuilder builder, String first, String second, String third) {
        builder.append(first).append(second).append(third);
    }

    public static String concatThreeStrings(String first, String second, String third) {
        return first + second + third;
    }

    public static void appendFourStringsVoid(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first).append(second).append(third).append(fourth);
    }

    public static String appendBufferStrings(StringBuffer buffer, String first, String second) {
        // The caller's buffer keeps both strings, and the returned text includes its earlier
        // content.
        String result = buffer.append(first).append(second).toString();
        return result;
    }

    public static void logThrowableMessage(Throwable throwable, StringBuilder logBuilder, String tag) {
        // The full stack-trace text is appended to logBuilder, and the combined text is logged at
        // warn level under tag.
        logBuilder.append(com.kct.bluetooth.utils.Utils.stackTraceOf(throwable));
        com.kct.bluetooth.utils.Log.w(tag, logBuilder.toString());
    }
}
