package com.elrorio.inet.mft.subsystems.authentication;

import jcifs.UniAddress;
import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbAuthException;
import jcifs.smb.SmbSession;

/** Checks a login by an NTLM logon at a Windows domain controller. */
public class NtlmAuthenticator extends Authenticator {

    private final String host;
    private final String windowsDomain;

    public NtlmAuthenticator(String host, String windowsDomain, String accountTemplate, UsernameConversionType conversionType) {
        super(accountTemplate, conversionType, false);
        this.host = host;
        this.windowsDomain = windowsDomain;
    }

    @Override
    protected void check(String username, String password) throws InvalidCredentialsException, Exception {
        UniAddress controller = UniAddress.getByName(host, true);
        try {
            SmbSession.logon(controller, new NtlmPasswordAuthentication(windowsDomain, username, password));
        } catch (SmbAuthException e) {
            throw new InvalidCredentialsException(e.getMessage(), e);
        }
    }
}
