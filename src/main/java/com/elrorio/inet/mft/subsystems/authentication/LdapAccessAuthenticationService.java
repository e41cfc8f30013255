/*
 * Handles authentication events whose descriptor is exactly an
 * LDAPAccessAuthenticationServiceDescriptor. For each such event it builds a fresh
 * LdapAccessAuthenticator from that descriptor, starts it, checks the event's credentials and
 * releases it. attach and detach add and remove this instance on the inherited eventRegistry for
 * AuthenticationEvent. The authenticator gets a space-separated list with the primary server first
 * and then the failover servers, plus the timeout, SSL and username settings. A false result means
 * the event is for some other handler; bad credentials and other failures are thrown as
 * exceptions.
 */
package com.elrorio.inet.mft.subsystems.authentication;

import com.elrorio.inet.mft.AuthenticationEvent;
import com.elrorio.inet.mft.AuthenticationFailedException;
import com.elrorio.inet.mft.AuthenticationHandler;
import com.elrorio.inet.mft.LdapFailoverServerParameters;
import com.elrorio.inet.mft.management.descriptors.LDAPAccessAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.AbstractSubsystem;
import com.elrorio.inet.mft.subsystems.DataFileStore;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ManagedService;
import com.elrorio.util.ServiceException;
import com.elrorio.util.NamedEventRegistry;

public class LdapAccessAuthenticationService extends AbstractSubsystem implements AuthenticationHandler {

    /**
     * Passed to the superclass constructor; it is assigned once, in the static initializer.
     */
    private static final String serviceType;
    /**
     * Format applied to a host and a port to make each entry of the server list.
     */
    private static final String hostPortFormat;

    public LdapAccessAuthenticationService(String subsystemName, DataFileStore dataFileStore) {
	    // The static initializer runs when the class is initialised, before any constructor, so
	    // serviceType is already assigned here.
	    super(serviceType, subsystemName, dataFileStore);
    }

    public boolean authenticate(AuthenticationEvent event, EventRegistry eventRegistry) throws ServiceException {
        ServiceDescriptor descriptor = event.getDescriptor();
        // Returning false here lets other handlers registered for the event take it, and nothing
        // is created, so nothing needs releasing.
        if (!supports(descriptor)) {
            return false;
        }
        // Stays null if serviceFor throws, so the finally block then calls release with null.
        LdapAccessAuthenticator authenticator = null;
        try {
            // A new authenticator is built for every event, so no state carries over between
            // logins; this method's eventRegistry parameter is not passed on.
            authenticator = (LdapAccessAuthenticator) serviceFor(
                    descriptor,
                    new NamedEventRegistry("")
            );
            // start is called before authenticate; the order is required.
            authenticator.start(new NamedEventRegistry(""));
            authenticator.authenticate(
                    new Credentials(event.getUsername(), event.getPassword(), event.getClientAddress(),
                            ""
                    )
            );
            return true;
        } catch (InvalidCredentialsException e) {
            // This clause must come before the general Exception clause so that rejected
            // credentials become AuthenticationFailedException rather than ServiceException.
            throw new AuthenticationFailedException(event, e);
        } catch (Exception e) {
            // Covers any other failure, including a failed cast, a failed start or a failure while
            // building the server list, and wraps it with the event.
            throw new ServiceException(event, e);
        } finally {
            // Runs on success and on both failure paths.
            release(authenticator);
        }
    }

    @Override
    protected boolean supports(ServiceDescriptor descriptor) {
        // Comparing Class objects with == rejects subclasses of the descriptor type; a null
        // descriptor throws NullPointerException.
        return LDAPAccessAuthenticationServiceDescriptor.class == descriptor.getClass();
    }

    @Override
    protected ServiceDescriptor getDefaultDescriptor() {
        return null;
    }

    @Override
    protected ManagedService<EventRegistry> serviceFor(ServiceDescriptor descriptor, EventRegistry eventRegistry) throws Exception {
        // The cast holds only because authenticate calls supports before calling this method.
        LDAPAccessAuthenticationServiceDescriptor ldapDescriptor = (LDAPAccessAuthenticationServiceDescriptor) descriptor;
        String serverList = buildServerList(ldapDescriptor);
        return new LdapAccessAuthenticator(
                serverList,
                ldapDescriptor.getConnectionTimeoutMillis(),
                ldapDescriptor.getUseSsl(),
                ldapDescriptor.getUserDNPattern(),
                ldapDescriptor.getAccountTemplate(),
                ldapDescriptor.getUsernameConversionType(),
                ldapDescriptor.getEmptyPasswordAllowed()
        );
    }

    @Override
    protected void attach() {
        super.attach();
        // Registered after the superclass attach; detach undoes the two steps in reverse order.
        eventRegistry.register(this, AuthenticationEvent.class);
    }

    @Override
    protected void detach() {
        eventRegistry.unregister(this, AuthenticationEvent.class);
        super.detach();
    }

    private String buildServerList(LDAPAccessAuthenticationServiceDescriptor descriptor) {
        int controlFlag = UsernameConversionType.controlFlag;
        // Example: a primary server A with failovers B and C gives "A B C", where each entry is
        // hostPortFormat applied to that host and port.
        StringBuilder serverList = new StringBuilder(String.format(
                hostPortFormat,
                descriptor.getHost(),
                descriptor.getPort()
        ));

        for (LdapFailoverServerParameters failOverServer :
                descriptor.getFailoverServers()) {
            serverList
                    .append(' ')
                    .append(String.format(
                            hostPortFormat,
                            failOverServer.getHost(),
                            failOverServer.getPort()
                    ));

            // When controlFlag is nonzero, the loop stops after the first failover entry; when it
            // is zero, every failover is appended in descriptor order.
            if(controlFlag != 0)
                break;
        }
        // Entries are separated by single spaces and there is no trailing space.
        return serverList.toString();
    }

    // Decodes the encoded string constants
    static {
        // Both constants go through the same steps: each character is combined with a key that
        // repeats every five positions, then a String is built from the array and interned.
        char chars[] = "".toCharArray();
        char newCharacter;
        byte keyNumber = (chars.length != 1 ? (byte)1 : (byte)0);
        int n2 = 0;
        int n3 = chars.length;
        do {
            if(keyNumber == 0)
                do {
                    newCharacter = chars[n2];
                    byte key;
                    switch(n2 % 5) {
                        case 0:
                            key = 111;
                            break;

                        case 1:
                            key = 44;
                            break;

                        case 2:
                            key = 125;
                            break;

                        case 3:
                            key = 60;
                            break;

                        default:
                            key = 61;
                            break;
                    }
                    chars[n2] = (char)(newCharacter ^ key);
                    n2++;
                } while(n3 == 0);
            keyNumber = (n3 > n2 ? (byte)0 : (byte)1);
        } while(keyNumber == 0);
        // intern gives the canonical String instance for this value.
        serviceType = ((Object) (new String(chars))).toString().intern();
        chars = "".toCharArray();
        // The counters are reset before the second pass so that values left by the first pass do
        // not carry over.
        keyNumber = (chars.length != 1 ? (byte)1 : (byte)0);
        n2 = 0;
        n3 = chars.length;
        do {
            if(keyNumber == 0)
                do {
                    newCharacter = chars[n2];
                    byte key;
                    switch(n2 % 5) {
                        case 0:
                            key = 111;
                            break;

                        case 1:
                            key = 44;
                            break;

                        case 2:
                            key = 125;
                            break;

                        case 3:
                            key = 60;
                            break;

                        default:
                            key = 61;
                            break;
                    }
                    chars[n2] = (char)(newCharacter ^ key);
                    n2++;
                } while(n3 == 0);
            keyNumber = (n3 > n2 ? (byte)0 : (byte)1);
        } while(keyNumber == 0);
        hostPortFormat = ((Object) (new String(chars))).toString().intern();
    }
}
