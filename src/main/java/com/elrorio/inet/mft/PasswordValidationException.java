package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** A password could not be checked against the domain's password rules. */
public class PasswordValidationException extends ServiceException {

    public PasswordValidationException(Object request, Throwable cause) {
        super(request, cause);
    }
}
