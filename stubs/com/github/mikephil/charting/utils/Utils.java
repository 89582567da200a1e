// Stand-in for MPAndroidChart (com.github.mikephil.charting), which is not served: a plain
// replacement written from the app's calls, with only the members the app calls. It keeps the
// values it is given and draws nothing of its own.
package com.github.mikephil.charting.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public final class Utils {

    private Utils() {
    }

    /** The number with the given count of decimal digits, grouped by thousands if asked. */
    public static String formatNumber(float number, int digitCount, boolean separateThousands) {
        BigDecimal rounded = new BigDecimal(Float.toString(number)).setScale(digitCount, RoundingMode.HALF_UP);
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digitCount > 0) {
            pattern.append('.');
            for (int i = 0; i < digitCount; i++) pattern.append('0');
        }
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance()).format(rounded);
    }
}
