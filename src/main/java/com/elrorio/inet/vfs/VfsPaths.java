/*
 * Static string helpers for virtual paths; nameOf returns the text after the last slash, or the
 * whole path when there is none.
 */
package com.elrorio.inet.vfs;

/** Tests on virtual paths. */
public final class VfsPaths {

    private VfsPaths() {
    }

    public static boolean isRoot(String path) {
        return VirtualPaths.isRootPath(path);
    }

    public static String nameOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        // "/a/b" gives "/a"; a path whose only slash is at the start, or that has no slash, gives
        // the root prefix.
        return slash > 0 ? path.substring(0, slash) : VirtualPaths.rootPrefix();
    }
}
