package com.elrorio.inet;

/** What a session initializer is handed: the session it prepares. */
public interface SessionContext {

    Session getSession();
}
