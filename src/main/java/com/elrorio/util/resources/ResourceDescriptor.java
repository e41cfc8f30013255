package com.elrorio.util.resources;

import java.io.Serializable;

/** Describes a named resource (reverse proxy) of a domain. */
public abstract class ResourceDescriptor implements Serializable {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
