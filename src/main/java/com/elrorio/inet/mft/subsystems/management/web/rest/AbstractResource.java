package com.elrorio.inet.mft.subsystems.management.web.rest;

import com.elrorio.inet.mft.subsystems.management.ManagementService;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base of the management resources: the session's management service, the authentication check and the error answers.
 */
public abstract class AbstractResource {

    private static final Logger LOG = Logger.getLogger(AbstractResource.class.getName());

    protected final ManagementService managementService;

    protected AbstractResource(ManagementService managementService) {
        this.managementService = managementService;
    }

    protected void assertAuthenticated() {
        if (managementService == null)
            throw new RestOperationException(ErrorCode.NOT_AUTHENTICATED, null, "");
    }

    /** Answers 400 when a value is missing or an empty text. */
    protected void assertRequestValid(Object... values) {
        for (Object value : values) {
            if (value == null || value instanceof String && ((String) value).isEmpty())
                throw new RestOperationException(ErrorCode.BAD_REQUEST, null, "");
        }
    }

    protected RestOperationException operationException(Throwable t) {
        logError(t);
        return RestOperationException.wrap(t);
    }

    protected void logError(Throwable t) {
        LOG.log(Level.WARNING, getClass().getSimpleName(), t);
    }
}
