package jaldalix.optional.union;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats amounts for display.
 */
public final class AmountFormatUtils {
    private AmountFormatUtils() {
    }

    /** The number with scale decimals, rounded half up: ("12.345", 2) gives "12.35". */
    public static String formatDecimal(String number, int scale) {
        return new BigDecimal(number).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
