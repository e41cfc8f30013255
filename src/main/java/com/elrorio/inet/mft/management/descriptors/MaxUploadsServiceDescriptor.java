package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of uploads of a domain. */
public class MaxUploadsServiceDescriptor extends ServiceDescriptor {
}
