package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2;

/** The AS2 sender id is empty or has a space. */
class InvalidEncryptionAliasException extends Exception {

    InvalidEncryptionAliasException(Throwable cause) {
        super(cause);
    }
}
