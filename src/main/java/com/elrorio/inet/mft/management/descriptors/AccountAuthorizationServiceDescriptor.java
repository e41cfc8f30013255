package com.elrorio.inet.mft.management.descriptors;

/** Describes the account authorization service of a domain. */
public class AccountAuthorizationServiceDescriptor extends ServiceDescriptor {
}
