/*
 * Formats the current moment as local date and time, building a new formatter on each call.
 */
package com.lanterel.lend.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * 当前时间, e.g. "2019-03-01 08:30:00".
     */
    public static String getCurrentTime() {
        // A fresh SimpleDateFormat per call avoids sharing one, since that class is not
        // thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
