package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** The primary server refused the failover synchronisation credentials. */
public class FailoverCredentialsException extends ServiceException {

    public FailoverCredentialsException(Object request, Throwable cause) {
        super(request, cause);
    }
}
