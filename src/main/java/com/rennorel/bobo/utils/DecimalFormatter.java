/*
 * Formats money amounts with exactly two decimal places.
 */
package com.rennorel.bobo.utils;

import java.text.DecimalFormat;

public class DecimalFormatter {

    /**
     * Two decimals, e.g. 80.5 gives "80.50".
     */
    public static String format(float value) {
        return new DecimalFormat("0.00").format(value);
    }
}
