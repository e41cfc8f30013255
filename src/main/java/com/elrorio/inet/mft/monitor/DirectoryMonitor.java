package com.elrorio.inet.mft.monitor;

import java.io.Serializable;

/**
 * A watched directory of a domain.
 */
public class DirectoryMonitor implements Serializable {

    private String name;

    public String getName() {
        return name;
    }
}
