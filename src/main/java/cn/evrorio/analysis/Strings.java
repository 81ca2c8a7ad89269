package cn.evrorio.analysis;

import android.util.Pair;

import java.math.BigDecimal;

public class Strings {

    public static Pair<String, String> toPair(String first, String second) {
        return Pair.create(first, second);
    }

    /** The sum of two decimal numbers written as text: "1.0" and "2.5" give "3.5". */
    public static String add(String a, String b) {
        // Non-numeric text throws NumberFormatException; toPlainString avoids exponent form, so
        // "1E+3" plus "1" gives "1001".
        return new BigDecimal(a).add(new BigDecimal(b)).toPlainString();
    }
}
