/*
 * Holds one process-wide int in a public mutable static field that starts at zero.
 */
package com.elrorio.util;

public final class Counters {

    public static int count;

    private Counters() {
    }
}
