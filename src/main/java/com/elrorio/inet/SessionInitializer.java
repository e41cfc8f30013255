package com.elrorio.inet;

/** A part of the web transport that registers its messages and handlers on each new web session. */
public interface SessionInitializer {

    void handle(SessionContext messaging);
}
