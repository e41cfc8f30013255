package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of file download size of a domain. */
public class MaxFileDownloadSizeServiceDescriptor extends ServiceDescriptor {
}
