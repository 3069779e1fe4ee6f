package app.watch.core.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Distances (stored in km) and paces of sport records, in km or in miles by the phone's region.
 */
public final class SportFormatUtil {
    private static final float MILES_PER_KM = 0.6213712f;

    private SportFormatUtil() {
    }

    /** Kilometres, except where the region measures road distances in miles. */
    public static boolean isMetric() {
        String country = Locale.getDefault().getCountry();
        return !("US".equals(country) || "GB".equals(country) || "LR".equals(country) || "MM".equals(country));
    }

    public static String getDistanceUnit() {
        return isMetric() ? "km" : "mi";
    }

    /** The distance in the current unit, two decimals. */
    public static String formatDistance(float km) {
        DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return format.format(isMetric() ? km : km * MILES_PER_KM);
    }

    /** Time per unit of distance as mm'ss"; distance and time must be positive. */
    public static String formatPace(float km, long seconds) {
        float distance = isMetric() ? km : km * MILES_PER_KM;
        long pace = Math.round(seconds / distance);
        return String.format(Locale.US, "%02d'%02d\"", pace / 60, pace % 60);
    }

    /** The pace, or 00'00" when there is no distance or time. */
    public static String formatAveragePace(float km, long seconds) {
        return km > 0 && seconds > 0 ? formatPace(km, seconds) : "00'00\"";
    }
}
