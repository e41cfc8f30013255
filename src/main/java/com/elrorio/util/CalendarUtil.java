/*
 * Each method builds a fresh Calendar for the date in the default zone and locale, then reads one
 * field.
 */
package com.elrorio.util;

import java.util.Calendar;
import java.util.Date;

/** Reads calendar fields of dates in the default time zone. */
public final class CalendarUtil {

    private CalendarUtil() {
    }

    public static int getHour(Date date) {
        return calendarFor(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getDayOfWeek(Date date) {
        // Subtracting SUNDAY makes Sunday 0 and Saturday 6.
        return calendarFor(date).get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    public static int getMonth(Date date) {
        // The month is zero-based: January is 0 and December is 11.
        return calendarFor(date).get(Calendar.MONTH);
    }

    private static Calendar calendarFor(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }
}
