/*
 * Reads the system wall clock; elapsedSince gives the milliseconds since a start value taken from
 * currentTimeMillis.
 */
package com.elrorio.util;

public final class Clock {

    private Clock() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long elapsedSince(long startMillis) {
        return currentTimeMillis() - startMillis;
    }
}
