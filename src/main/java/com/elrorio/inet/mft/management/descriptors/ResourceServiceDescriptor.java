package com.elrorio.inet.mft.management.descriptors;

/** Describes the resource (reverse proxy) service of a domain. */
public class ResourceServiceDescriptor extends ServiceDescriptor {
}
