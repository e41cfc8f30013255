/*
 * Static argument checks: each returns normally when its condition holds and otherwise throws
 * IllegalArgumentException, or IndexOutOfBoundsException for array ranges.
 */
package com.elrorio.util;

public final class Guard {

    public static boolean flag;
    public static boolean enabled;
    public static boolean active;
    public static boolean flowFlag;

    private Guard() {
    }

    public static void notNull(Object value) {
        if (value == null)
            throw new IllegalArgumentException("null value");
    }

    public static void isTrue(boolean condition, String message) {
        if (!condition)
            throw new IllegalArgumentException(message);
    }

    public static void isValidString(String value) {
        // Only null is rejected; an empty string passes.
        notNull(value);
    }

    public static void isValidArray(byte[] array, int offset, int length) {
        notNull(array);
        // For a 10-byte array, offset 4 with length 6 passes and length 7 throws.
        if (offset < 0 || length < 0 || offset + length > array.length)
            throw new IndexOutOfBoundsException("offset " + offset + ", length " + length + ", size " + array.length);
    }

    public static void inRangeInclusive(long value, long min, long max, String message) {
        // The value is appended directly after the message, so "size " with 12 gives "size 12".
        if (value < min || value > max)
            throw new IllegalArgumentException(message + value);
    }

    public static void areEqual(int left, int right, String message) {
        if (left != right)
            throw new IllegalArgumentException(message);
    }
}
