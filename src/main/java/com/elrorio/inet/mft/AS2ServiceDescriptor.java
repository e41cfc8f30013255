package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the AS2 service of a domain. */
public class AS2ServiceDescriptor extends ServiceDescriptor {
}
