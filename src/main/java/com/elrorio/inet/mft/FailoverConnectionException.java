package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** Failover synchronisation could not connect to the primary server. */
public class FailoverConnectionException extends ServiceException {

    public FailoverConnectionException(Object request, Throwable cause) {
        super(request, cause);
    }
}
