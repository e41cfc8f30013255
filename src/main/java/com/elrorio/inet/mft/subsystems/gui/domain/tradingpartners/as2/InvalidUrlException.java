package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2;

/** The partner's URL is not one the partner is reached at. */
class InvalidUrlException extends Exception {

    InvalidUrlException(Throwable cause) {
        super(cause);
    }
}
