/*
 * Checked exception with no message or cause; its package-private constructor ignores its
 * argument.
 */
package com.elrorio.inet.mft.subsystems.gui.domain.users;

class ValidationException extends Exception {

    private ValidationException() {
    }

    ValidationException(PlaceholderArg arg) {
        this();
    }
}
