package com.elrorio.inet.mft.subsystems.gui.domain.tradingpartners.as2;

/** Another partner of the domain has the name. */
class DuplicateNameException extends Exception {

    DuplicateNameException(Throwable cause) {
        super(cause);
    }
}
