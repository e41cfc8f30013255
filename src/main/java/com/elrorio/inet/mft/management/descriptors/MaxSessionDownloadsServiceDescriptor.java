package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of downloads per session of a domain. */
public class MaxSessionDownloadsServiceDescriptor extends ServiceDescriptor {
}
