/*
 * Each method copies the date into a fresh default Calendar and zeroes its time of day. It then
 * moves one day field and returns epoch milliseconds.
 */
package com.elrorio.util;

import java.util.Calendar;
import java.util.Date;

/** Truncates dates to the start of their day, week or year in the default time zone. */
public final class DateUtil {

    private DateUtil() {
    }

    public static long getDay(Date date) {
        return startOfDay(date).getTimeInMillis();
    }

    public static long getWeek(Date date) {
        Calendar calendar = startOfDay(date);
        // The Sunday chosen stays within the date's week, whose bounds come from the default
        // locale's first day of week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return calendar.getTimeInMillis();
    }

    public static long getYear(Date date) {
        Calendar calendar = startOfDay(date);
        // Day 1 of the year is midnight on 1 January of the date's year.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    private static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
