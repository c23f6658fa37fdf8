/*
 * Static helpers for checking and formatting text from user input and server JSON; the regular
 * expressions are compiled once, while date parsers are created on each call, so no
 * SimpleDateFormat instance is shared between threads.
 */
package com.talratra.engine.util;

import android.app.AlertDialog;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String checks shared by the engine and the app. Every method accepts null.
 */
public class StringUtil {

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String SHOWN_TIME = "yyyy-MM-dd HH:mm";

    /**
     * True for null, "" and "null": JSONObject.getString gives the text "null" for a JSON null,
     * and callers mean "no value" there.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0 || "null".equals(str);
    }

    /** True for null or text made only of whitespace. */
    public static boolean isBlank(String str) {
        // Unlike isEmpty, the text "null" is not blank here, and "  " is blank here but not empty
        // there.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    /** A mainland mobile number: 11 digits starting with 1 and a second digit 3 to 9. */
    public static boolean isPhone(String str) {
        // Anchored at both ends, so a +86 prefix, spaces or dashes fail, and eleven digits
        // starting with 12 fail on the second digit.
        return str != null && PHONE.matcher(str).matches();
    }

    /** True when a path is a remote http(s) address rather than a local file. */
    public static boolean isUrl(String str) {
        if (str == null) {
            return false;
        }
        String lower = str.trim().toLowerCase(Locale.US);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /**
     * Server time ("yyyy-MM-dd HH:mm:ss") to display text ("yyyy-MM-dd HH:mm"). Other text is
     * returned unchanged, an empty value (null, "", "null") as "".
     */
    public static String formatTime(String time) {
        if (isEmpty(time)) {
            return "";
        }
        SimpleDateFormat parser = new SimpleDateFormat(SERVER_TIME, Locale.US);
        parser.setLenient(false);
        try {
            return DateUtil.formatDate(parser.parse(time.trim()), SHOWN_TIME);
        } catch (ParseException e) {
            return time;
        }
    }

    /** Shows msg in a dialog with one button that closes it. context must be an Activity. */
    public static void showAlert(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
