package app.common.utils.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing, formatting and calendar fields. Months are 1-based, as the watch stores them in
 * the records' year/month/day fields.
 */
public final class DateFormatter {

    private DateFormatter() {
    }

    private static Calendar calendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** The date the text gives in the pattern, or null when it can't be read. */
    public static Date parse(String text, String pattern) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date in the pattern; "" for no date. */
    public static String format(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /** The day as yyyy-MM-dd. */
    public static String formatDate(Date date) {
        return format(date, "yyyy-MM-dd");
    }

    /** A time in milliseconds as yyyy-MM-dd HH:mm:ss. */
    public static String formatTime(long millis) {
        return format(new Date(millis), "yyyy-MM-dd HH:mm:ss");
    }

    /** Equal for any two times of the same calendar day. */
    public static String dayKey(Date date) {
        return formatDate(date);
    }

    /** 00:00:00.000 of the date's day. */
    public static Date dayStart(Date date) {
        Calendar calendar = calendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** 23:59:59.999 of the date's day. */
    public static Date dayEnd(Date date) {
        Calendar calendar = calendar(dayStart(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MILLISECOND, -1);
        return calendar.getTime();
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getMonth(Date date) {
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    /** Day of the month, 1 to 31. */
    public static int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return calendar(date).get(Calendar.MINUTE);
    }

    /** The hour of the day, the x value of a day chart. */
    public static float toHourOfDay(Date date) {
        return getHour(date);
    }

    /** Days since the start of the week (0 to 6), the x value of a week chart. */
    public static float getDayOfWeek(Date date) {
        Calendar calendar = calendar(date);
        return (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
    }
}
