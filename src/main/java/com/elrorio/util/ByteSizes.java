/*
 * Formats a byte count in steps of 1024 up to EB: 1023 gives "1023 B" and 1536 gives "1.5 KB".
 * Negative counts stay in bytes, and the decimal mark follows the default locale.
 */
package com.elrorio.util;

public final class ByteSizes {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB", "PB", "EB"};

    private ByteSizes() {
    }

    public static String format(long bytes) {
        int unit = 0;
        double value = bytes;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " " + UNITS[0] : String.format("%.1f %s", value, UNITS[unit]);
    }
}
