package app.watch.core.util

import app.common.utils.time.DateFormatter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Day arithmetic and formats for the screens. Months are 1-based.
 */
class DateUtils {
    companion object {
        @JvmField
        val TimeUtil: app.watch.core.util.TimeUtil = app.watch.core.util.TimeUtil

        /** The day form of the stored weather rows. */
        @JvmField
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        fun nowSeconds(): Long = TimeUtil.currentTime()

        /** Days of a month (1 to 12) of the year. */
        fun getDaysInMonth(year: Int, month: Int): Int =
            TimeUtil.getDaysInMonth(Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }.time)

        fun formatDuration(seconds: Int): String = TimeUtil.formatDuration(seconds)

        fun format(date: Date?, pattern: String): String = TimeUtil.format(date, pattern)

        /** The time of a record in a day's list, HH:mm. */
        fun formatDate(date: Date?): String = TimeUtil.formatDateTime(date)

        fun getMonth(date: Date): Int = DateFormatter.getMonth(date)

        fun getDay(date: Date): Int = DateFormatter.getDay(date)

        /** Minutes since midnight. */
        fun getMinutes(date: Date): Int = DateFormatter.getHour(date) * 60 + DateFormatter.getMinute(date)

        fun getDayStart(date: Date): Date = TimeUtil.getDayStart(date)

        fun getWeekStart(date: Date): Date = TimeUtil.getWeekStart(date)

        fun nextDay(date: Date): Date = TimeUtil.getNextDay(date)
    }
}
