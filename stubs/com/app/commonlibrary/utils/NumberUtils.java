// Stand-in for NumberUtils of com.app.commonlibrary: the number formatting the product lists call.
package com.app.commonlibrary.utils;

import java.math.BigDecimal;

public class NumberUtils {

    /**
     * The number in plain digits without trailing zeros: 38.0 gives "38", 37.50 gives "37.5".
     */
    public static String format(double number) {
        return BigDecimal.valueOf(number).stripTrailingZeros().toPlainString();
    }
}
