package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** The domain's password rules refuse a password. */
public class PasswordNotAllowedException extends ServiceException {

    public PasswordNotAllowedException(Object request, Throwable cause) {
        super(request, cause);
    }
}
