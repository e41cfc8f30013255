/*
 * A length of time held in whole minutes and converted to milliseconds on request, e.g.
 * of(2).toMillis() gives 120000.
 */
package com.elrorio.util;

import java.util.concurrent.TimeUnit;

public final class TimeSpan {

    private final long minutes;

    private TimeSpan(long minutes) {
        this.minutes = minutes;
    }

    public static TimeSpan of(long minutes) {
        return new TimeSpan(minutes);
    }

    public long toMillis() {
        return TimeUnit.MINUTES.toMillis(minutes);
    }
}
