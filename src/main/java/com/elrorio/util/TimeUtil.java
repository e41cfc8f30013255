/*
 * now returns the Clock's current time in milliseconds, as TimeSource does.
 */
package com.elrorio.util;

/** The current time. */
public final class TimeUtil {

    private TimeUtil() {
    }

    public static long now() {
        return Clock.currentTimeMillis();
    }
}
