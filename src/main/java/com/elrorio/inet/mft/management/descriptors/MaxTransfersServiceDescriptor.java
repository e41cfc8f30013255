package com.elrorio.inet.mft.management.descriptors;

/** Describes the limit of transfers of a domain. */
public class MaxTransfersServiceDescriptor extends ServiceDescriptor {
}
