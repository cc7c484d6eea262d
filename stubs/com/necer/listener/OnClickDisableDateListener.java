// Stand-in for NCalendar (com.necer, not served): a day outside the
// allowed interval was tapped.
package com.necer.listener;

import org.joda.time.LocalDate;

public interface OnClickDisableDateListener {
    void onClickDisableDate(LocalDate localDate);
}
