// Stand-in for NCalendar (com.necer, not served; imported here as listener.*): a day outside the
// allowed interval was tapped.
package listener;

import org.joda.time.LocalDate;

public interface OnClickDisableDateListener {
    void onClickDisableDate(LocalDate localDate);
}
