package com.elrorio.inet.mft.management.descriptors;

/** Describes the SFTP service of a domain. */
public class SftpServiceDescriptor extends TransportServiceDescriptor {
}
