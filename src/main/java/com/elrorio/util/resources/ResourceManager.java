package com.elrorio.util.resources;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The running resources, by name. */
public class ResourceManager {

    private final Map<String, Object> resources = new ConcurrentHashMap<String, Object>();

    public Object getResource(String name) {
        Object resource = resources.get(name);
        if (resource == null)
            throw new IllegalArgumentException(name);
        return resource;
    }

    public void addResource(String name, Object resource) {
        resources.put(name, resource);
    }

    /** Removes the resource of the name if it is the one given. */
    public void removeResource(String name, Object resource) {
        resources.remove(name, resource);
    }
}
