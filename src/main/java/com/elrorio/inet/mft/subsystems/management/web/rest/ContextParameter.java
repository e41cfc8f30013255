package com.elrorio.inet.mft.subsystems.management.web.rest;

import javax.servlet.ServletContext;

/**
 * The values the management web server puts into its servlet context.
 */
public enum ContextParameter {
    MANAGEMENT_PARAMETERS,
    SESSION_COUNT;

    public Object of(ServletContext context) {
        return context.getAttribute(name());
    }

    public void set(ServletContext context, Object value) {
        context.setAttribute(name(), value);
    }
}
