package com.synerel.housekeeper.ymtx.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具，格式 yyyy-MM-dd
 */
public class DateUtil {

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * 今天之后第 n 天
     */
    public static String getNDayTime(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return format().format(c.getTime());
    }

    public static Date StrToDate(String str) {
        try {
            return format().parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String DateToStr(Date date) {
        return format().format(date);
    }

    public static String getSpecifiedDayBefore(String day) {
        return addDays(day, -1);
    }

    public static String getSpecifiedDayAfter(String day) {
        return addDays(day, 1);
    }

    private static String addDays(String day, int n) {
        Date date = StrToDate(day);
        if (date == null) {
            return day;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, n);
        return format().format(c.getTime());
    }
}
