/*
 * Checks a login by an NTLM logon at the controller named by host, using the configured Windows
 * domain, the user name and the password. A logon that the controller refuses becomes
 * InvalidCredentialsException; lookup and connection errors propagate unchanged.
 */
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
        // host or host:port (445, then 139, when no port is given)
        int colon = host.lastIndexOf(':');
        // Example: "dc1:139" gives controller "dc1" and port 139, and without a colon the port is
        // 0. A non-numeric suffix makes parseInt throw NumberFormatException, which is reported as
        // an ordinary failure rather than a refused login.
        UniAddress controller = UniAddress.getByName(colon < 0 ? host : host.substring(0, colon), true);
        int port = colon < 0 ? 0 : Integer.parseInt(host.substring(colon + 1));
        try {
            SmbSession.logon(controller, port, new NtlmPasswordAuthentication(windowsDomain, username, password));
        } catch (SmbAuthException e) {
            throw new InvalidCredentialsException(e.getMessage(), e);
        }
    }
}
