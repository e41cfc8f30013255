package com.elrorio.inet.mft.management.descriptors;

/** Describes the password compliance service of a domain. */
public class PasswordServiceDescriptor extends ServiceDescriptor {
}
