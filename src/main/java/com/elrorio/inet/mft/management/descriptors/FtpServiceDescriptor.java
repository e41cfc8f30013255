package com.elrorio.inet.mft.management.descriptors;

/** Describes the FTP service of a domain. */
public class FtpServiceDescriptor extends TransportServiceDescriptor {
}
