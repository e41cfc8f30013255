package com.elrorio.inet.mft.subsystems.management.web.rest;

import javax.ws.rs.core.Response;
import javax.ws.rs.ext.ExceptionMapper;
import javax.ws.rs.ext.Provider;

/**
 * Answers any failure that leaves a resource, such as a request body Jackson can't read, as {@link RestOperationException} does.
 */
@Provider
public class RestExceptionMapper implements ExceptionMapper<Throwable> {

    public Response toResponse(Throwable t) {
        return RestOperationException.wrap(t).getResponse();
    }
}
