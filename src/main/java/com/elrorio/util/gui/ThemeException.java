package com.elrorio.util.gui;

/** A theme could not be applied. */
public class ThemeException extends Exception {

    public ThemeException(Exception cause) {
        super(cause);
    }
}
