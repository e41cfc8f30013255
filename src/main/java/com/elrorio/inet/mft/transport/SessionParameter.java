package com.elrorio.inet.mft.transport;

import javax.servlet.http.HttpSession;

/** The attributes an HTTP session carries for the web transport. */
public enum SessionParameter {
    /** The document viewer's documents. */
    DOCUMENT_REGISTRY;

    public Object get(HttpSession session) {
        return session.getAttribute(name());
    }

    public <T> T set(T value, HttpSession session) {
        session.setAttribute(name(), value);
        return value;
    }
}
