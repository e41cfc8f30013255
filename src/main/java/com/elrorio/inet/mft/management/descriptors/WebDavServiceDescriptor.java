package com.elrorio.inet.mft.management.descriptors;

/** Describes the WebDAV service of a domain. */
public class WebDavServiceDescriptor extends TransportServiceDescriptor {
}
