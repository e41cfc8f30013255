package com.elrorio.inet.mft.subsystems.web;

import java.io.File;
import java.io.Serializable;

/** Where a web application is deployed and under which path and name it is served. */
public class WebApplicationConfiguration implements Serializable {
    private final String name;
    private final File directory;
    private final String contextPath;
    private final String displayName;
    private final String theme;

    public WebApplicationConfiguration(String name, File directory, String contextPath, String displayName, String theme) {
        this.name = name;
        this.directory = directory;
        this.contextPath = contextPath;
        this.displayName = displayName;
        this.theme = theme;
    }
}
