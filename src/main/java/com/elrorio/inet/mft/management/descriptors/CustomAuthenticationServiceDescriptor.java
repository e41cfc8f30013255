package com.elrorio.inet.mft.management.descriptors;

/** Describes authentication through a custom authentication class. */
public class CustomAuthenticationServiceDescriptor extends AuthenticationServiceDescriptor {
}
