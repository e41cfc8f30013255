package com.elrorio.inet.mft.management.descriptors;

/** Base of the descriptors of the log services. */
public abstract class LogServiceDescriptor extends ServiceDescriptor {
}
