package com.elrorio.inet.mft.subsystems.triggers.expression;

/** Thrown when an expression's text does not follow the grammar. */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }
}
