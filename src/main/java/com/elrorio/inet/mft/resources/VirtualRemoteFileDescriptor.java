/*
 * Maps a virtual path to the name of a remote resource, which the setter can change after
 * construction.
 */
package com.elrorio.inet.mft.resources;

import com.elrorio.inet.vfs.VirtualFileDescriptor;

/** A virtual path mapped onto a remote resource of the domain. */
public class VirtualRemoteFileDescriptor extends VirtualFileDescriptor {
    private String resourceName;

    public VirtualRemoteFileDescriptor(String path, String resourceName) {
        super(path);
        this.resourceName = resourceName;
    }

    /**
     * Builds one with a null path and resource name; being private, it is reachable only by
     * reflection.
     */
    private VirtualRemoteFileDescriptor() {
        this(null, null);
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }
}
