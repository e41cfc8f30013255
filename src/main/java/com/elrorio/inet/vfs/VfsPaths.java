package com.elrorio.inet.vfs;

/** Tests on virtual paths. */
public final class VfsPaths {

    private VfsPaths() {
    }

    public static boolean isRoot(String path) {
        return VirtualPaths.isRootPath(path);
    }
}
