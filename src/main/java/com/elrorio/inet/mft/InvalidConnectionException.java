package com.elrorio.inet.mft;

import com.elrorio.util.ServiceException;

/** The server of a test could not be reached with the given connection parameters. */
public class InvalidConnectionException extends ServiceException {

    public InvalidConnectionException(Object request, Throwable cause) {
        super(request, cause);
    }
}
