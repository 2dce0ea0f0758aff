/*
 * Helpers that parse integer text leniently and format numbers as decimal strings.
 */
package unnamed;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberUtils {
    public NumberUtils() {
    }

    public static int parseIntSafe(String text) {
        // Null, empty or text rejected by isNumber gives 0, so "12" gives 12 and "abc" gives 0.
        return !TextUtils.isEmpty(text) && TextPatternsKt.isNumber(text)?Integer.parseInt(text):0;
    }

    public static String formatPrice(double value) {
        // Always two fraction digits and at least one integer digit, without grouping: 0.5 gives
        // "0.50" and 1234.5 gives "1234.50".
        return (new DecimalFormat("##0.00")).format(value);
    }

    public static String formatFloat(float value, int maxFractionDigits) {
        // The pattern is "0." plus one # per digit. With 2 the pattern is "0.##", so 3.14159f
        // gives "3.14" and 2.0f gives "2".
        StringBuilder pattern = new StringBuilder("0.");


        for (int i = 0; i < maxFractionDigits; i++) {
            pattern.append("#");
        }
        return (new DecimalFormat(pattern.toString())).format(value);
    }
}
