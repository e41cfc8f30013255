package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** The server of a test refused the given credentials. */
public class InvalidCredentialsException extends ServiceException {

    public InvalidCredentialsException(Object request, Throwable cause) {
        super(request, cause);
    }
}
