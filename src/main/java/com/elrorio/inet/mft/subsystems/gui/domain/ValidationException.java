package com.elrorio.inet.mft.subsystems.gui.domain;

/** A form's input is not valid. */
class ValidationException extends Exception {

    ValidationException(Throwable cause) {
        super(cause);
    }
}
