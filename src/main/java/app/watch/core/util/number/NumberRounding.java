package app.watch.core.util.number;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class NumberRounding {
    private NumberRounding() {
    }

    /**
     * The value in the DecimalFormat pattern (e.g. "0.0"), rounded half up from its shortest
     * decimal form (36.55f gives 36.6), '.' as separator.
     */
    public static String round(float value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(new BigDecimal(Float.toString(value)));
    }
}
