package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of downloads of a domain. */
public class MaxDownloadsServiceDescriptor extends ServiceDescriptor {
}
