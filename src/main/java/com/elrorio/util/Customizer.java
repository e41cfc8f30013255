package com.elrorio.util;

/** Adapts the expression editors to one event class; an event class may offer one. */
public interface Customizer {
}
