package com.maning.calendarlibrary.model;

/** Stand-in for MNCalendar (com.maning.calendarlibrary), which no registry serves: how the vertical calendar looks. */
public class MNCalendarVerticalConfig {
    public boolean showWeek = true;
    public int countMonth = 6;

    public static class Builder {
        private final MNCalendarVerticalConfig config = new MNCalendarVerticalConfig();

        public Builder setMnCalendar_showWeek(boolean showWeek) {
            config.showWeek = showWeek;
            return this;
        }

        /** 农历文字：本替身不画农历，忽略 */
        public Builder setMnCalendar_showLunar(boolean showLunar) {
            return this;
        }

        public Builder setMnCalendar_countMonth(int countMonth) {
            config.countMonth = countMonth;
            return this;
        }

        public MNCalendarVerticalConfig build() {
            return config;
        }
    }
}
