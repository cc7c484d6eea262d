/*
 * Date formatting and parsing helpers.
 */
package com.vallanex.softdiary.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化：提醒时间为 "H:mm"，日历键为 "yyyy-MM-dd"，服务器时间为毫秒数的文本
 */
public class DateUtils {
    /**
     * Index 0 is Sunday because Calendar.DAY_OF_WEEK counts Sunday as 1.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe, so no
        // instance is shared. The device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 当前时分，与保存的提醒时间（小时:分钟）同一格式 */
    public static String getHM() {
        return getHM(new Date());
    }

    public static String getHM(Date date) {
        // "H" drops the leading zero, so 9:05 in the morning gives "9:05". stampToTime instead
        // gives "09:05".
        return format("H:mm", date);
    }

    public static String getMD(Date date) {
        return format("MM月dd日", date);
    }

    /** 月份标题的键 */
    public static String getYM(Date date) {
        return format("yyyy年MM月", date);
    }

    public static String getYMD() {
        return getYMD(new Date());
    }

    public static String getYMD(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String getYMDHM() {
        return format("yyyy-MM-dd HH:mm", new Date());
    }

    public static String getDateFull() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    public static String getTodayTime() {
        // Same text as getDateFull().
        return getDateFull();
    }

    /** "yyyy-MM-dd" 对应的星期 */
    public static String dateToWeek(String ymd) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(ymd));
        // DAY_OF_WEEK runs 1 to 7, so subtracting 1 maps it onto the 0 to 6 range of WEEK. A
        // malformed date throws ParseException to the caller.
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /** 毫秒数文本转 "yyyy-MM-dd HH:mm:ss" */
    public static String stampToDates(String ms) {
        // Long.parseLong throws NumberFormatException on null or non-numeric text; the same holds
        // for the two methods below.
        return format("yyyy-MM-dd HH:mm:ss", new Date(Long.parseLong(ms)));
    }

    /** 毫秒数文本转 "yyyy-MM-dd" */
    public static String stampToDate(String ms) {
        return getYMD(new Date(Long.parseLong(ms)));
    }

    /** 毫秒数文本转 "HH:mm" */
    public static String stampToTime(String ms) {
        return format("HH:mm", new Date(Long.parseLong(ms)));
    }

    /** "yyyy-MM-dd HH:mm:ss" 转日期，格式不对时为 null */
    public static Date strchangeDate(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text);
        } catch (ParseException e) {
            // A parse failure gives null instead of an exception, so callers must check for null.
            return null;
        }
    }
}
