/*
 * Turns failures of the management API into JAX-RS responses with a JSON body. wrap chooses the
 * status and code by the kind of Throwable. Every response this class builds itself gets its
 * entity from body, while a wrapped JAX-RS exception keeps its own response. RestExceptionMapper
 * relies on wrap, so a failure thrown out of a resource ends up as one of these responses.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerCodeException;
import org.codehaus.jackson.JsonProcessingException;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A failed REST management request: its HTTP status with a JSON body naming the error code, message and details.
 */
public class RestOperationException extends WebApplicationException {

    public RestOperationException(ErrorCode code, String message, String details) {
        this(code.getStatus(), code.name(), message, details, null);
    }

    private RestOperationException(Status status, String code, String message, String details, Throwable cause) {
        super(cause, Response.status(status).type(MediaType.APPLICATION_JSON_TYPE).entity(body(code, message, details)).build());
    }

    private RestOperationException(WebApplicationException cause) {
        super(cause, cause.getResponse());
    }

    /**
     * The exception a failure answers with: itself, a JAX-RS exception's own response, a management error code's status, 400 for
     * a body that isn't the JSON expected, or 500.
     */
    public static RestOperationException wrap(Throwable t) {
        // This test comes before the WebApplicationException one because this class is a subclass
        // of it; an instance comes back unchanged instead of being wrapped again.
        if (t instanceof RestOperationException)
            return (RestOperationException) t;
        if (t instanceof WebApplicationException)
            return new RestOperationException((WebApplicationException) t);
        if (t instanceof ManagerCodeException) {
            ManagerCodeException e = (ManagerCodeException) t;
            // Example: a ManagerCodeException with DOMAIN_NOT_FOUND gives 404, with code
            // "DOMAIN_NOT_FOUND", its message and its details.
            return new RestOperationException(statusOf(e.code), e.code.name(), e.getMessage(), e.details, t);
        }
        // A failure by Jackson to read a body becomes 400; anything else becomes 500 with the
        // throwable's message and null details.
        if (t instanceof JsonProcessingException)
            return new RestOperationException(Status.BAD_REQUEST, ErrorCode.BAD_REQUEST.name(), t.getMessage(), null, t);
        return new RestOperationException(Status.INTERNAL_SERVER_ERROR, ErrorCode.INTERNAL_ERROR.name(), t.getMessage(), null, t);
    }

    private static Status statusOf(com.elrorio.inet.mft.subsystems.management.protocol.messages.ErrorCode code) {
        switch (code) {
            case DOMAIN_NOT_FOUND:
            case ACCOUNT_NOT_FOUND:
                return Status.NOT_FOUND;
            case SERVICE_EXISTS:
                return Status.CONFLICT;
            case ACCOUNT_NOT_ALLOWED:
            case OPERATION_NOT_ALLOWED:
                return Status.FORBIDDEN;
            case SERVER_ERROR:
                return Status.INTERNAL_SERVER_ERROR;
            // Every protocol code not listed above maps to 400.
            default:
                return Status.BAD_REQUEST;
        }
    }

    private static Map<String, String> body(String code, String message, String details) {
        // LinkedHashMap keeps the keys in the order code, message, details when Jackson writes the
        // map.
        Map<String, String> body = new LinkedHashMap<String, String>();
        body.put("code", code);
        body.put("message", message);
        body.put("details", details);
        return body;
    }
}
