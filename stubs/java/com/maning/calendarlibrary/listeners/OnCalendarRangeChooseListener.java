package com.maning.calendarlibrary.listeners;

import java.util.Date;

/** Stand-in for MNCalendar (com.maning.calendarlibrary), which no registry serves: a chosen range of days. */
public interface OnCalendarRangeChooseListener {
    void onRangeDate(Date startDate, Date endDate);
}
