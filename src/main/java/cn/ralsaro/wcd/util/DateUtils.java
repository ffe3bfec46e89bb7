/*
 * Formats today's date in the 年月日 pattern and turns such a date into Unix seconds, with
 * Locale.CHINA throughout. Each call makes its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package cn.ralsaro.wcd.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String YYRS = "yyyy年MM月dd日";

    /** Today's date, as 年月日. */
    public static String getCurrentTime_Today_YYRS() {
        return new SimpleDateFormat(YYRS, Locale.CHINA).format(new Date());
    }

    /** A 年月日 date as a Unix time in seconds. */
    public static String toUnixSeconds(String time) {
        try {
            Date date = new SimpleDateFormat(YYRS, Locale.CHINA).parse(time);
            // The date parses to midnight in the device's default time zone. Integer division
            // drops the milliseconds: 1500 ms gives "1".
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            // Text that does not match the pattern gives an empty string, which callers must check
            // for.
            return "";
        }
    }
}
