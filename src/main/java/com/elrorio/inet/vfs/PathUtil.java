package com.elrorio.inet.vfs;

/** Tests on the paths of a virtual file system. */
public final class PathUtil {

    private PathUtil() {
    }

    public static boolean isRoot(String path) {
        return VirtualPaths.isRootPath(path);
    }
}
