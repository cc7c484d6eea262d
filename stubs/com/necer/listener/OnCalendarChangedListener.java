// Stand-in for NCalendar (com.necer, not served): the selected day
// changed, by a tap (isClick) or by paging to another month.
package com.necer.listener;

import com.necer.entity.NDate;

public interface OnCalendarChangedListener {
    void onCalendarChanged(NDate date, boolean isClick);
}
