/*
 * The event form takes the event's class name as its message, or none for a null event; the other
 * form joins an error code and a text.
 */
package com.elrorio.util;

public class ServiceException extends Exception {

    public ServiceException(Object event, Throwable cause) {
        super(event == null ? null : event.getClass().getName(), cause);
    }

    public ServiceException(ErrorCode errorCode, String message) {
        super(errorCode + ": " + message);
    }
}
