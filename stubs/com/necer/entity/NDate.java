// Stand-in for NCalendar (com.necer, not served): a calendar day with its Chinese lunar date.
package com.necer.entity;

import org.joda.time.LocalDate;

public class NDate {

    public LocalDate localDate;
    public Lunar lunar;

    public NDate(LocalDate localDate) {
        this.localDate = localDate;
        this.lunar = Lunar.of(localDate);
    }
}
