package com.elrorio.inet.vfs;

/** No file or folder stands at the path. */
public class VfsNotFoundException extends VfsException {

    public VfsNotFoundException(String message) {
        super(message);
    }
}
