package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of file upload size of a domain. */
public class MaxFileUploadSizeServiceDescriptor extends ServiceDescriptor {
}
