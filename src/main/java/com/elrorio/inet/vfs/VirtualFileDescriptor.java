/*
 * Abstract, serializable base that fixes a virtual path at construction and exposes it unchanged.
 */
package com.elrorio.inet.vfs;

import java.io.Serializable;

public abstract class VirtualFileDescriptor implements Serializable {

    private final String path;

    protected VirtualFileDescriptor(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
