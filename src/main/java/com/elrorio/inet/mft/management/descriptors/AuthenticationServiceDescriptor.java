/*
 * Gives every authentication service descriptor a mutable username conversion setting, which the
 * subclasses inherit.
 */
package com.elrorio.inet.mft.management.descriptors;

import com.elrorio.inet.mft.subsystems.authentication.UsernameConversionType;

/** Base of the descriptors of the authentication services. */
public abstract class AuthenticationServiceDescriptor extends ServiceDescriptor {
    /**
     * Defaults to NONE, so a descriptor that never calls the setter still has a value. The setter
     * itself accepts null.
     */
    private UsernameConversionType usernameConversionType = UsernameConversionType.NONE;

    public UsernameConversionType getUsernameConversionType() {
        return usernameConversionType;
    }

    public void setUsernameConversionType(UsernameConversionType usernameConversionType) {
        this.usernameConversionType = usernameConversionType;
    }
}
