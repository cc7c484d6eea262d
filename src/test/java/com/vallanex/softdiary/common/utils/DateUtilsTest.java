/*
 * Parses a date-time text with DateUtils and checks that it survives the millisecond formatters
 * unchanged, and that the hour-minute and weekday helpers give the expected texts.
 */
package com.vallanex.softdiary.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The date texts the lists, the calendar and the Found paging rely on. */
public class DateUtilsTest {

    @Test
    public void formatsRoundTripAndWeekdays() throws Exception {
        String full = "2024-03-10 09:05:00";
        String millis = String.valueOf(DateUtils.strchangeDate(full).getTime());
        assertEquals(full, DateUtils.stampToDates(millis));
        assertEquals("2024-03-10", DateUtils.stampToDate(millis));
        assertEquals("09:05", DateUtils.stampToTime(millis));
        // getHM drops the hour's leading zero, so 09:05 becomes 9:05, while stampToTime keeps it.
        assertEquals("9:05", DateUtils.getHM(DateUtils.strchangeDate(full)));
        assertEquals("周日", DateUtils.dateToWeek("2024-03-10"));
    }
}
