package com.elrorio.util;

/**
 * Thrown when the data a request reads cannot be had; the cause tells why.
 */
public class DataAccessException extends ServiceException {

    public DataAccessException(Object request, Throwable cause) {
        super(request, cause);
    }
}
