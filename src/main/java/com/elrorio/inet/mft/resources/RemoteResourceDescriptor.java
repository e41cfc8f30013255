package com.elrorio.inet.mft.resources;

import com.elrorio.inet.mft.RemoteDirectory;
import com.elrorio.util.resources.ResourceDescriptor;

/** A resource served from a directory of a remote server. */
public class RemoteResourceDescriptor extends ResourceDescriptor {
    private RemoteDirectory remoteDirectory;

    public RemoteDirectory getRemoteDirectory() {
        return remoteDirectory;
    }

    public void setRemoteDirectory(RemoteDirectory remoteDirectory) {
        this.remoteDirectory = remoteDirectory;
    }
}
