package com.elrorio.util;

/** A handler that an object dispatches itself to by its own type. */
public interface Visitor {
}
