package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of uploads per session of a domain. */
public class MaxSessionUploadsServiceDescriptor extends ServiceDescriptor {
}
