/*
 * Converts date-picker text to epoch milliseconds in the device's default time zone, and returns 0
 * when the text does not fit the chosen pattern.
 */
package com.vallanex.softdiary.view.dialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期选择器用的日期文本转换
 */
public class DateFormatUtils {
    /** "yyyy-MM-dd"（withTime 为 true 时 "yyyy-MM-dd HH:mm"）转毫秒，格式不对时为 0 */
    public static long str2Long(String date, boolean withTime) {
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range field such as month 13
            // rolls into the next year instead of failing.
            return new SimpleDateFormat(withTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
