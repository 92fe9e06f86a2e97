package com.maning.calendarlibrary.listeners;

import java.util.Date;

/** Stand-in for MNCalendar (com.maning.calendarlibrary), which no registry serves: a tap or long press on a day. */
public interface OnCalendarItemClickListener {
    void onClick(Date date);

    void onLongClick(Date date);
}
