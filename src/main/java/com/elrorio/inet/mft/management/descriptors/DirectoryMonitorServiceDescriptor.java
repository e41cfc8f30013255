package com.elrorio.inet.mft.management.descriptors;

/** Describes the directory monitor service of a domain. */
public class DirectoryMonitorServiceDescriptor extends ServiceDescriptor {
}
