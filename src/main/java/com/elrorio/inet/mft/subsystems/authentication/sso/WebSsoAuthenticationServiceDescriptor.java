package com.elrorio.inet.mft.subsystems.authentication.sso;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Base of the descriptors of a domain's web single sign-on service. */
public abstract class WebSsoAuthenticationServiceDescriptor extends ServiceDescriptor {
}
