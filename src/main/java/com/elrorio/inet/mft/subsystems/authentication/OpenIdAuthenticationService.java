/*
 * Builds an OpenIdAuthenticator from an OpenIdAuthenticationServiceDescriptor's sign-in and
 * sign-out URLs, account template, username conversion type and non-SSO login setting, together
 * with the Configuration held by this subsystem. Unlike the other authentication services, it does
 * not implement AuthenticationHandler and does not register for events itself; serviceFor is its
 * only path to an authenticator.
 */
package com.elrorio.inet.mft.subsystems.authentication;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.inet.mft.subsystems.authentication.sso.OpenIdAuthenticationServiceDescriptor;
import com.elrorio.inet.mft.subsystems.AbstractSubsystem;
import com.elrorio.inet.mft.subsystems.DataFileStore;
import com.elrorio.inet.Configuration;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ManagedService;
import com.elrorio.util.Guard;

public class OpenIdAuthenticationService extends AbstractSubsystem {

    /**
     * Required at construction and handed to every authenticator that serviceFor creates.
     */
    private final Configuration configuration;
    private static final String serviceType;

    public OpenIdAuthenticationService(String subsystemName, DataFileStore dataFileStore,
                                       Configuration configuration) {
        super(serviceType, subsystemName, dataFileStore);
        // Rejects a null configuration before the field is set.
        Guard.notNull(configuration);
        this.configuration = configuration;
    }

    @Override
    protected boolean supports(ServiceDescriptor descriptor) {
        // Exact class equality, so subclasses of the descriptor type are not accepted.
        return OpenIdAuthenticationServiceDescriptor.class == descriptor.getClass();
    }


    @Override
    protected ManagedService<EventRegistry> serviceFor(ServiceDescriptor descriptor,
                                           EventRegistry eventRegistry) throws Exception {
        // The cast assumes the caller has already checked supports.
        OpenIdAuthenticationServiceDescriptor openIdDescriptor = (OpenIdAuthenticationServiceDescriptor) descriptor;
        return new OpenIdAuthenticator(
            openIdDescriptor.getSignInUrl(),
            openIdDescriptor.getSignOutUrl(), configuration,
            openIdDescriptor.getAccountTemplate(),
            openIdDescriptor.getUsernameConversionType(),
            openIdDescriptor.isNonSsoLoginAllowed()
        );
    }

    @Override
    protected ServiceDescriptor getDefaultDescriptor() {
        // Returns null because there is no default descriptor.
        return null;
    }

    // Decodes the encoded string constant
    static {
        // The constant is built from the character array with a key chosen by position modulo
        // five, then interned.
        char chars[] = "".toCharArray();
        byte keyNumber = (chars.length != 1 ? (byte)1 : (byte)0);
        int n2 = 0;
        int n3 = chars.length;
        do {
            if(keyNumber == 0)
                do {
                    char newCharacter = chars[n2];
                    byte key;
                    switch(n2 % 5) {
                        case 0:
                            key = 93;
                            break;

                        case 1:
                            key = 103;
                            break;

                        case 2:
                            key = 27;
                            break;

                        case 3:
                            key = 13;
                            break;

                        default:
                            key = 23;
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
