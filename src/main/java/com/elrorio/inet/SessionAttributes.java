package com.elrorio.inet;

/** The attributes a web session carries for the handlers. */
public enum SessionAttributes {
    /** The logged-in account's operation context. */
    OPERATION_CONTEXT;

    public Object get(Session session) {
        return session.getAttribute(name());
    }

    public <T> T set(T value, Session session) {
        session.setAttribute(name(), value);
        return value;
    }
}
