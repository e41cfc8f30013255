package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** An authentication service under test refused the given credentials. */
public class InvalidTestCredentialsException extends ServiceException {

    public InvalidTestCredentialsException(Object request, Throwable cause) {
        super(request, cause);
    }
}
