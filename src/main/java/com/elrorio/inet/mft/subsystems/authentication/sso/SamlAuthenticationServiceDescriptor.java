package com.elrorio.inet.mft.subsystems.authentication.sso;

/** Describes the SAML single sign-on service of a domain. */
public class SamlAuthenticationServiceDescriptor extends WebSsoAuthenticationServiceDescriptor {
}
