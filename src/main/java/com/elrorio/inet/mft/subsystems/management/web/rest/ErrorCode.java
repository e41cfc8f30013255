/*
 * Names each failure a management REST call can report and pairs it with the HTTP status of the
 * error answer; several codes share one status, e.g. both authentication codes answer 401.
 */
package com.elrorio.inet.mft.subsystems.management.web.rest;

import javax.ws.rs.core.Response.Status;

/**
 * Why a REST management request failed, with the HTTP status it answers.
 */
public enum ErrorCode {
    SESSION_EXPIRED(Status.UNAUTHORIZED),
    NOT_AUTHENTICATED(Status.UNAUTHORIZED),
    NO_PERMISSIONS(Status.FORBIDDEN),
    BAD_REQUEST(Status.BAD_REQUEST),
    INTERNAL_ERROR(Status.INTERNAL_SERVER_ERROR),
    INVALID_KEY_FILE(Status.BAD_REQUEST),
    KEY_ALREADY_EXISTS(Status.CONFLICT),
    BAD_CERTIFICATE(Status.BAD_REQUEST);

    private final Status status;

    ErrorCode(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
