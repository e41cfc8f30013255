package com.elrorio.util;

/** Turns arrays of strings into text. */
public final class StringArrays {

    private static final String SEPARATOR = ",";

    private StringArrays() {
    }

    /** The values one after another, separated by commas. */
    public static String join(String[] values) {
        return TextUtil.join(SEPARATOR, values);
    }
}
