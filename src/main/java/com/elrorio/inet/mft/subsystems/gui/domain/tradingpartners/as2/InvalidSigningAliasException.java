package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2;

/** The AS2 recipient id is empty or has a space. */
class InvalidSigningAliasException extends Exception {

    InvalidSigningAliasException(Throwable cause) {
        super(cause);
    }
}
