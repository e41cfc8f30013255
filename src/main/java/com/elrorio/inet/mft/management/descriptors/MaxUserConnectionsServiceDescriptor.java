package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of connections per user of a domain. */
public class MaxUserConnectionsServiceDescriptor extends ServiceDescriptor {
}
