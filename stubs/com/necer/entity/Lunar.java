// Stand-in for NCalendar (com.necer, not served): the Chinese lunar date of a day, as text
// (e.g. 己亥年 五月 初十), computed with the platform's ICU ChineseCalendar.
package com.necer.entity;

import android.icu.util.ChineseCalendar;

import org.joda.time.LocalDate;

public class Lunar {

    private static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    private static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] TENS = {"初", "十", "廿", "三"};
    private static final String[] UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public String lunarYearStr;
    public String lunarMonthStr;
    public String lunarDayStr;

    static Lunar of(LocalDate date) {
        ChineseCalendar calendar = new ChineseCalendar(date.toDate());
        int cycleYear = calendar.get(ChineseCalendar.YEAR) - 1;
        int month = calendar.get(ChineseCalendar.MONTH);
        int day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        Lunar lunar = new Lunar();
        lunar.lunarYearStr = "" + STEMS.charAt(cycleYear % 10) + BRANCHES.charAt(cycleYear % 12) + "年";
        lunar.lunarMonthStr = (calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + MONTHS[month] + "月";
        if (day == 10) {
            lunar.lunarDayStr = "初十";
        } else if (day == 20) {
            lunar.lunarDayStr = "二十";
        } else if (day == 30) {
            lunar.lunarDayStr = "三十";
        } else {
            lunar.lunarDayStr = TENS[day / 10] + UNITS[day % 10];
        }
        return lunar;
    }
}
