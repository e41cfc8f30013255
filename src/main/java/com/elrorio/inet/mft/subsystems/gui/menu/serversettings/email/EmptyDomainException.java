package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

/** Raised when the e-mail settings page finds a value it refuses. */
class EmptyDomainException extends Exception {
    EmptyDomainException(String message) {
        super(message);
    }
}
