/*
 * Checks a login by passing the name and password to the given Pam instance. Every result other
 * than PAM_SUCCESS is a refusal, with the result's text as the message. Empty passwords are never
 * allowed.
 */
package com.elrorio.inet.mft.subsystems.authentication;

import net.sf.jpam.Pam;
import net.sf.jpam.PamReturnValue;

/** Checks a login through the host's PAM stack. */
public class PamAuthenticator extends Authenticator {

    private final Pam pam;

    public PamAuthenticator(Pam pam, String accountTemplate, UsernameConversionType conversionType) {
        super(accountTemplate, conversionType, false);
        this.pam = pam;
    }

    @Override
    protected void check(String username, String password) throws InvalidCredentialsException, Exception {
        PamReturnValue result = pam.authenticate(username, password);
        if (!PamReturnValue.PAM_SUCCESS.equals(result))
            throw new InvalidCredentialsException(String.valueOf(result));
    }
}
