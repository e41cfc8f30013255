package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** The licence does not allow another account. */
public class AccountNotAllowedException extends ServiceException {

    public AccountNotAllowedException(Object request, Throwable cause) {
        super(request, cause);
    }
}
