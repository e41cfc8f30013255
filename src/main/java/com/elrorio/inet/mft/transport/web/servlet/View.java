package com.elrorio.inet.mft.transport.web.servlet;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.beans.Introspector;
import java.util.LinkedHashMap;
import java.util.Map;

/** What a handler answers a web message with: a model of named objects, rendered to the response. */
public abstract class View {
    protected final Map<String, Object> model = new LinkedHashMap<String, Object>();

    public void addObject(String name, Object value) {
        model.put(name, value);
    }

    /** Adds an object under its class's name with a small first letter. */
    public void addObject(Object value) {
        addObject(Introspector.decapitalize(value.getClass().getSimpleName()), value);
    }

    public void addModel(Map<String, ?> values) {
        model.putAll(values);
    }

    public abstract void render(HttpServletRequest request, HttpServletResponse response);
}
