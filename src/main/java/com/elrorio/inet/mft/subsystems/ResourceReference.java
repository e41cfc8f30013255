package com.elrorio.inet.mft.subsystems;

/** Asks for the resource (reverse proxy) of a name; the lookup sets it. */
public class ResourceReference {
    private final String name;
    private Object resource;

    public ResourceReference(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Object getResource() {
        return resource;
    }

    public void setResource(Object resource) {
        this.resource = resource;
    }
}
