package com.elrorio.inet.mft.management.descriptors;

/** Describes the IP access service of a domain. */
public class IPAccessServiceDescriptor extends ServiceDescriptor {
}
