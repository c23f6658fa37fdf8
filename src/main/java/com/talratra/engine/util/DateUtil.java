/*
 * Formats dates with SimpleDateFormat in the default locale, using a new formatter on each call.
 * formatNow uses month-day and 24-hour time; a null date gives null.
 */
package com.talratra.engine.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式时间
 */
public class DateUtil {

    public static String formatNow() {
        return formatDate(new Date(), "MM-dd HH:mm");
    }

    public static String formatDate(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }
}
