package com.elrorio.inet;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A web session: its attributes, and the messages its initializers register. */
public class Session extends MessageRegistry {
    private final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public void setAttribute(String name, Object value) {
        if (value == null)
            attributes.remove(name);
        else
            attributes.put(name, value);
    }
}
