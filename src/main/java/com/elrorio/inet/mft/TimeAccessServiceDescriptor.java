package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the time access service of a domain. */
public class TimeAccessServiceDescriptor extends ServiceDescriptor {
}
