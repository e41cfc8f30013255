package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of connections per IP address of a domain. */
public class MaxIPConnectionsServiceDescriptor extends ServiceDescriptor {
}
