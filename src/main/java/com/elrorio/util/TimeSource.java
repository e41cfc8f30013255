package com.elrorio.util;

/** The current time, read through {@link Clock}. */
public final class TimeSource {

    private TimeSource() {
    }

    public static long currentTimeMillis() {
        return Clock.currentTimeMillis();
    }
}
