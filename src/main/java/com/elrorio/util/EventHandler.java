package com.elrorio.util;

/** Marks a state that handles some kind of event. */
public interface EventHandler {
}
