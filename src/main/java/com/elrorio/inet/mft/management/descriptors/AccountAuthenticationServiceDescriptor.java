package com.elrorio.inet.mft.management.descriptors;

/** Describes authentication against the domain's own accounts. */
public class AccountAuthenticationServiceDescriptor extends AuthenticationServiceDescriptor {
}
