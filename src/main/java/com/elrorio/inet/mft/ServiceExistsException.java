package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** A domain already has a service of the given kind. */
public class ServiceExistsException extends ServiceException {

    public ServiceExistsException(Object request, Throwable cause) {
        super(request, cause);
    }
}
