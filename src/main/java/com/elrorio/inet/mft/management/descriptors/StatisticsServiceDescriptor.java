package com.elrorio.inet.mft.management.descriptors;

/** Describes the statistics service of a domain. */
public class StatisticsServiceDescriptor extends ServiceDescriptor {
}
