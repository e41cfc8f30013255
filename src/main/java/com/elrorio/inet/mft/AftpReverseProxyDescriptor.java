package com.elrorio.inet.mft;

import java.io.Serializable;

/** Describes an AFTP reverse proxy. */
public class AftpReverseProxyDescriptor implements Serializable {

    /** Network transports of the proxied connection. */
    public enum TransportType {
        TCP,
        UDP
    }

    /** When the proxied connection is protected. */
    public enum SecurityMode {
        NO_PROTECTION {
        },
        FULL_TIME_PROTECTED {
        },
        AUTHENTICATION_PROTECTED {
        }
    }
}
