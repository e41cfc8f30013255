package com.elrorio.inet.mft.management.descriptors;

/** Describes authentication against database accounts. */
public class DBAccessAuthenticationServiceDescriptor extends AuthenticationServiceDescriptor {
}
