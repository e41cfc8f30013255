package com.elrorio.inet.mft.management.descriptors;

/** Describes the IP authorization service of a domain. */
public class IPAuthorizationServiceDescriptor extends ServiceDescriptor {
}
