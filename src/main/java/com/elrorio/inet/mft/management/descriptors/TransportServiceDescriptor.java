package com.elrorio.inet.mft.management.descriptors;

/** Base of the descriptors of the file transfer protocol services. */
public abstract class TransportServiceDescriptor extends ServiceDescriptor {
}
