package com.elrorio.inet.mft;

import java.io.Serializable;

/** A directory on the server behind a reverse proxy. */
public class RemoteDirectory implements Serializable {

    public static final RemoteDirectory NULL_DIRECTORY = new RemoteDirectory();

    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
