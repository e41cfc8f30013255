package com.elrorio.inet.vfs;

/** The names that stand for a folder itself and for its parent. */
public final class DirectoryAbbreviations {

    private static final String CURRENT = ".";
    private static final String PARENT = "..";

    private DirectoryAbbreviations() {
    }

    public static String current() {
        return CURRENT;
    }

    public static String parent() {
        return PARENT;
    }
}
