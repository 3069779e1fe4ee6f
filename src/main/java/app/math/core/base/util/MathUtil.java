package app.math.core.base.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class MathUtil {
    private MathUtil() {
    }

    /** dividend / divisor rounded half up to scale decimals; 0 when the divisor is 0. */
    public static double divide(int dividend, int divisor, int scale) {
        if (divisor == 0) {
            return 0;
        }
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), scale, RoundingMode.HALF_UP).doubleValue();
    }

    /** dividend / divisor, as the speed of a record (metres over seconds); 0 when the divisor is 0. */
    public static double divide(double dividend, double divisor) {
        return divisor == 0 ? 0 : dividend / divisor;
    }
}
