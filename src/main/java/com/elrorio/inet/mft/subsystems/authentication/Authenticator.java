/*
 * Checks a login in a fixed order and leaves the source-specific test to subclasses. authenticate
 * converts the user name, rejects an empty name, settles an empty password by the constructor's
 * flag, and only then calls check. handleLogin wraps a LoginRequest into Credentials and runs
 * authenticate; on success it accepts the request under the converted name and the account
 * template. actualStart registers the instance for LoginRequest events on the inherited registry,
 * and actualStop unregisters it.
 */
package com.elrorio.inet.mft.subsystems.authentication;

import com.elrorio.inet.mft.LoginRequest;
import com.elrorio.util.AbstractService;
import com.elrorio.util.EventRegistry;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Checks credentials against one external source and answers a domain's login requests with it. */
public abstract class Authenticator extends AbstractService<EventRegistry> {

    private static final Logger logger = Logger.getLogger(Authenticator.class.getName());

    private final String accountTemplate;
    private final UsernameConversionType conversionType;
    private final boolean emptyPasswordAllowed;

    protected Authenticator(String accountTemplate, UsernameConversionType conversionType, boolean emptyPasswordAllowed) {
        this.accountTemplate = accountTemplate;
        // A null conversion type becomes NONE, so authenticate can call convert without a null
        // check.
        this.conversionType = conversionType == null ? UsernameConversionType.NONE : conversionType;
        this.emptyPasswordAllowed = emptyPasswordAllowed;
    }

    /**
     * Returns the converted name, which is the name the caller should use from then on. Example:
     * with LOWER_CASE, "Alice" and "secret" are checked and returned as "alice". A null password
     * counts as empty. When empty passwords are allowed, an empty password returns the name
     * without calling check at all.
     */
    public String authenticate(Credentials credentials) throws InvalidCredentialsException, Exception {
        String username = conversionType.convert(credentials.getUsername());
        String password = credentials.getPassword() == null ? "" : credentials.getPassword();
        if (username == null || username.length() == 0)
            throw new InvalidCredentialsException("empty login");
        if (password.length() == 0) {
            if (!emptyPasswordAllowed)
                throw new InvalidCredentialsException("empty password");
            return username;
        }
        check(username, password);
        return username;
    }

    protected abstract void check(String username, String password) throws InvalidCredentialsException, Exception;

    /**
     * A refused login returns false without logging. Any other failure, such as an unreachable
     * source, is logged at WARNING and also returns false, so the two cases give the same result.
     */
    public boolean handleLogin(LoginRequest request, EventRegistry source) {
        try {
            String name = authenticate(new Credentials(request.getUsername(), request.getPassword(),
                    request.getClientAddress(), null));
            request.accept(name, accountTemplate);
            return true;
        } catch (InvalidCredentialsException e) {
            return false;
        } catch (Exception e) {
            logger.log(Level.WARNING, e.getMessage(), e);
            return false;
        }
    }

    @Override
    protected void actualStart() throws Exception {
        registry.register(this, LoginRequest.class);
    }

    @Override
    protected void actualStop() {
        // Skips unregistering when no registry is set.
        if (registry != null)
            registry.unregister(this, LoginRequest.class);
    }
}
