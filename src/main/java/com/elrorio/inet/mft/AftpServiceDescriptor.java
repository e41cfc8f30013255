package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.TransportServiceDescriptor;

/** Describes the AFTP service of a domain. */
public class AftpServiceDescriptor extends TransportServiceDescriptor {

    /** Network transports an AFTP service can use. */
    public enum TransportType {
        TCP,
        UDP
    }
}
