package com.elrorio.inet.mft.management.descriptors;

/** Describes the HTTP service of a domain. */
public class HttpServiceDescriptor extends TransportServiceDescriptor {
}
