/*
 * Answers AuthenticationEvent checks for domains whose descriptor is a database access descriptor,
 * building a fresh DatabaseAuthenticator for each event. attach registers for those events after
 * the superclass attach, and detach unregisters before the superclass detach. authenticate returns
 * false for descriptors it doesn't support and true on success. It turns a refused login into
 * AuthenticationFailedException and any other failure into ServiceException.
 */
package com.elrorio.inet.mft.subsystems.authentication;

import com.elrorio.inet.mft.AuthenticationEvent;
import com.elrorio.inet.mft.AuthenticationFailedException;
import com.elrorio.inet.mft.AuthenticationHandler;
import com.elrorio.inet.mft.management.descriptors.DBAccessAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.DBAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.AbstractSubsystem;
import com.elrorio.inet.mft.subsystems.DataFileStore;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ManagedService;
import com.elrorio.util.NamedEventRegistry;
import com.elrorio.util.ServiceException;

/** Runs and tests the database authentication services of the domains. */
public class DatabaseAuthenticationService extends AbstractSubsystem implements AuthenticationHandler {

    public DatabaseAuthenticationService(String type, String subsystemName, DataFileStore dataFileStore) {
        super(type, subsystemName, dataFileStore);
    }

    /**
     * Each call starts its own authenticator under a registry named after this class and releases
     * it in finally, so nothing is shared between events. The release runs even when the cast, the
     * start or the check fails; authenticator can then still be null.
     */
    public boolean authenticate(AuthenticationEvent event, EventRegistry eventRegistry) throws ServiceException {
        if (!supports(event.getDescriptor()))
            return false;
        DatabaseAuthenticator authenticator = null;
        try {
            // The cast holds because serviceFor only builds DatabaseAuthenticator instances; the
            // null registry argument is not read by serviceFor.
            authenticator = (DatabaseAuthenticator) serviceFor(event.getDescriptor(), null);
            authenticator.start(new NamedEventRegistry(getClass().getSimpleName()));
            authenticator.authenticate(new Credentials(event.getUsername(), event.getPassword(), event.getClientAddress(), null));
            return true;
        } catch (InvalidCredentialsException e) {
            throw new AuthenticationFailedException(event, e);
        } catch (Exception e) {
            throw new ServiceException(event, e);
        } finally {
            release(authenticator);
        }
    }

    @Override
    protected boolean supports(ServiceDescriptor descriptor) {
        return descriptor instanceof DBAccessAuthenticationServiceDescriptor;
    }

    @Override
    protected ServiceDescriptor getDefaultDescriptor() {
        // Returns null, so this subsystem offers no built-in descriptor.
        return null;
    }

    @Override
    protected ManagedService<EventRegistry> serviceFor(ServiceDescriptor descriptor, EventRegistry eventRegistry) {
        // The cast relies on supports having accepted the descriptor. A query descriptor yields an
        // authenticator that connects with the descriptor's own user and password and runs its
        // query. Any other access descriptor yields one with a null user, password and query,
        // which DatabaseAuthenticator.check takes as connecting with the logging-in user's own
        // name and password.
        DBAccessAuthenticationServiceDescriptor access = (DBAccessAuthenticationServiceDescriptor) descriptor;
        if (descriptor instanceof DBAuthenticationServiceDescriptor) {
            DBAuthenticationServiceDescriptor query = (DBAuthenticationServiceDescriptor) descriptor;
            return new DatabaseAuthenticator(query.getUrl(), query.getUser(), query.getPassword(), query.getQuery(),
                    query.getAccountTemplate(), query.getUsernameConversionType());
        }
        return new DatabaseAuthenticator(access.getUrl(), null, null, null, access.getAccountTemplate(),
                access.getUsernameConversionType());
    }

    @Override
    protected void attach() {
        super.attach();
        // Registration follows super.attach, and detach unregisters before super.detach, so events
        // are only taken while the superclass part is attached.
        eventRegistry.register(this, AuthenticationEvent.class);
    }

    @Override
    protected void detach() {
        eventRegistry.unregister(this, AuthenticationEvent.class);
        super.detach();
    }
}
