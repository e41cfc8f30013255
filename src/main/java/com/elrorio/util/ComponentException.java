package com.elrorio.util;

/** A component that cannot do what it was asked in its present state. */
public class ComponentException extends Exception {

    public ComponentException(String message) {
        super(message);
    }
}
