package com.elrorio.inet.vfs;

import com.elrorio.util.Observer;

/** A virtual file that is a file of the local disk. */
public interface PhysicalVfsFile<V extends Observer> extends VfsFile<V> {

    /** The path of the file on the local disk. */
    String getPhysicalPath();
}
