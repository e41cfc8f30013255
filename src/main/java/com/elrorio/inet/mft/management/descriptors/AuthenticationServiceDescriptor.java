package com.elrorio.inet.mft.management.descriptors;

/** Base of the descriptors of the authentication services. */
public abstract class AuthenticationServiceDescriptor extends ServiceDescriptor {
}
