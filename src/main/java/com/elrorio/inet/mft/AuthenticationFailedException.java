package com.elrorio.inet.mft;

/** The authentication service refused the credentials of an event; the message is the service's. */
public class AuthenticationFailedException extends InvalidTestCredentialsException {

    public AuthenticationFailedException(AuthenticationEvent event, Exception cause) {
        super(event, cause);
    }

    @Override
    public String getMessage() {
        return getCause() != null ? getCause().getMessage() : super.getMessage();
    }
}
