/*
 * Holds the root prefix, root name and alternate root path as constants, and builds the root path
 * as the prefix followed by the name.
 */
package com.elrorio.inet.vfs;

/** Paths of the root of a virtual file system. */
public final class VirtualPaths {

    private static final String ROOT_PREFIX = "/";
    private static final String ROOT_NAME = "";
    private static final String ALTERNATE_ROOT_PATH = "";

    private VirtualPaths() {
    }

    public static String rootPrefix() {
        return ROOT_PREFIX;
    }

    public static String rootName() {
        return ROOT_NAME;
    }

    public static String rootPath() {
        return ROOT_PREFIX + ROOT_NAME;
    }

    public static String alternateRootPath() {
        return ALTERNATE_ROOT_PATH;
    }

    public static boolean isRootPath(String path) {
        // Either form counts as the root, so callers need not know which form a path uses; null
        // matches neither form.
        return rootPath().equals(path) || alternateRootPath().equals(path);
    }
}
