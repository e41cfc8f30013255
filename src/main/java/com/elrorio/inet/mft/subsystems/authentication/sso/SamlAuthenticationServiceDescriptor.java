package com.elrorio.inet.mft.subsystems.authentication.sso;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the SAML single sign-on service of a domain. */
public class SamlAuthenticationServiceDescriptor extends ServiceDescriptor {
}
