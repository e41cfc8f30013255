package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

/** Raised when the e-mail settings page finds a value it refuses. */
class MissingHostException extends Exception {
    MissingHostException(String message) {
        super(message);
    }
}
