package com.elrorio.inet.mft.subsystems.gui.menu.serversettings.email;

/** Raised when the e-mail settings page finds a value it refuses. */
class MissingSenderException extends Exception {
    MissingSenderException(String message) {
        super(message);
    }
}
