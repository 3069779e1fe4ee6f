package app.watch.core.util

import app.common.utils.time.DateFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Times and calendar days (also reached as `DateUtils.TimeUtil`). Months are 1-based.
 */
object TimeUtil {

    private fun calendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /** The phone's clock in seconds. */
    fun currentTime(): Long = System.currentTimeMillis() / 1000

    fun format(date: Date?, pattern: String): String = DateFormatter.format(date, pattern)

    /** The time of a reading, HH:mm. */
    fun formatDateTime(date: Date?): String = format(date, "HH:mm")

    /** A duration in seconds as HH:mm:ss. */
    fun formatDuration(seconds: Int): String =
        String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)

    /** The date the text gives in the pattern, or null when it can't be read. */
    fun parse(text: String?, pattern: String): Date? = DateFormatter.parse(text, pattern)

    fun getYear(date: Date): Int = DateFormatter.getYear(date)

    fun getMonth(date: Date): Int = DateFormatter.getMonth(date)

    fun getDayOfMonth(date: Date): Int = DateFormatter.getDay(date)

    fun getDayStart(date: Date): Date = DateFormatter.dayStart(date)

    fun getNextDay(date: Date): Date = calendar(date).apply { add(Calendar.DAY_OF_MONTH, 1) }.time

    /** The start of the first day of the date's week. */
    fun getWeekStart(date: Date): Date = calendar(getDayStart(date)).apply {
        add(Calendar.DAY_OF_MONTH, -DateFormatter.getDayOfWeek(date).toInt())
    }.time

    /** The start of the first day of the date's month. */
    fun getMonthStart(date: Date): Date = calendar(getDayStart(date)).apply { set(Calendar.DAY_OF_MONTH, 1) }.time

    fun getDaysInMonth(date: Date): Int = calendar(date).getActualMaximum(Calendar.DAY_OF_MONTH)

    fun getWeekOfMonth(date: Date): Int = calendar(date).get(Calendar.WEEK_OF_MONTH)

    fun getWeekOfYear(date: Date): Int = calendar(date).get(Calendar.WEEK_OF_YEAR)
}
