/*
 * Handles authentication events whose descriptor is exactly a PamAuthenticationServiceDescriptor.
 * For each matching event it creates a new Pam instance and a PamAuthenticator using the
 * descriptor's account template and username conversion type, then starts it, authenticates the
 * event's credentials and releases it in a finally block. Rejected credentials raise
 * AuthenticationFailedException and all other errors raise ServiceException. attach registers the
 * handler for AuthenticationEvent on the inherited eventRegistry, and detach removes it.
 */
package com.elrorio.inet.mft.subsystems.authentication;

import com.elrorio.inet.mft.AuthenticationEvent;
import com.elrorio.inet.mft.AuthenticationFailedException;
import com.elrorio.inet.mft.AuthenticationHandler;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.pam.PamAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.subsystems.AbstractSubsystem;
import com.elrorio.inet.mft.subsystems.DataFileStore;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ManagedService;
import com.elrorio.util.ServiceException;
import com.elrorio.util.NamedEventRegistry;

import net.sf.jpam.Pam;

public class PamAuthenticationService extends AbstractSubsystem implements AuthenticationHandler {

    /**
     * Assigned once, in the static initializer, and given to the superclass constructor.
     */
    private static final String serviceType;

    public PamAuthenticationService(String subsystemName, DataFileStore dataFileStore) {
	    super(serviceType, subsystemName, dataFileStore);
    }

    public boolean authenticate(AuthenticationEvent event, EventRegistry eventRegistry) throws ServiceException {
        ServiceDescriptor descriptor = event.getDescriptor();
        if (!supports(descriptor)) {
            // A descriptor that does not match leaves the event to other handlers and builds
            // nothing.
            return false;
        }
        // Stays null if serviceFor throws; release then receives null.
        PamAuthenticator authenticator = null;
        try {
            // A new authenticator, and so a new Pam, is made for every event; this method's
            // eventRegistry is not passed on.
            authenticator = (PamAuthenticator) serviceFor(
                descriptor,
                new NamedEventRegistry("")
            );
            // start must run before authenticate.
            authenticator.start(new NamedEventRegistry(""));
            authenticator.authenticate(
                new Credentials( event.getUsername(), event.getPassword(), event.getClientAddress(),
                    ""
                )
            );
            return true;
        } catch (InvalidCredentialsException e) {
            // Kept ahead of the Exception clause so rejected credentials are not wrapped as
            // ServiceException.
            throw new AuthenticationFailedException(event, e);
        } catch (Exception e) {
            // Covers failures in the cast, in creating Pam, in start or in authenticate.
            throw new ServiceException(event, e);
        } finally {
            // Runs on every exit from the try block.
            release(authenticator);
        }
    }

    @Override
    protected boolean supports(ServiceDescriptor descriptor) {
        // Exact class comparison; subclasses do not match.
        return PamAuthenticationServiceDescriptor.class == descriptor.getClass();
    }

    @Override
    protected ServiceDescriptor getDefaultDescriptor() {
        return null;
    }

    @Override
    protected ManagedService<EventRegistry> serviceFor(ServiceDescriptor descriptor, EventRegistry eventRegistry) throws Exception {
        PamAuthenticationServiceDescriptor pamDescriptor = (PamAuthenticationServiceDescriptor) descriptor;
        // Created for each call, so no Pam instance is shared between authentications.
        Pam pam = new Pam();
        return new PamAuthenticator(
            pam, pamDescriptor.getAccountTemplate(),
            pamDescriptor.getUsernameConversionType()
        );
    }

    @Override
    protected void attach() {
        super.attach();
        // Registered after the superclass attach; detach reverses this order.
        eventRegistry.register(this, AuthenticationEvent.class);
    }

    @Override
    protected void detach() {
        eventRegistry.unregister(this, AuthenticationEvent.class);
        super.detach();
    }

    // Decodes the encoded string constant
    static {
        // The constant is built by combining each character with a key chosen by position modulo
        // five, then interned.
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
                            key = 26;
                            break;

                        case 1:
                            key = 67;
                            break;

                        case 2:
                            key = 70;
                            break;

                        case 3:
                            key = 87;
                            break;

                        default:
                            key = 57;
                            break;
                    }
                    chars[n2] = (char)(newCharacter ^ key);
                    n2++;
                } while(n3 == 0);
            keyNumber = (n3 > n2 ? (byte)0 : (byte)1);
        } while(keyNumber == 0);
        serviceType = ((Object) (new String(chars))).toString().intern();
    }
}
