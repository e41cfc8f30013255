package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2;

/** The partner's name is empty. */
class EmptyNameException extends Exception {

    EmptyNameException(Throwable cause) {
        super(cause);
    }
}
