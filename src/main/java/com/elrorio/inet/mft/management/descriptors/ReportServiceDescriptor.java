package com.elrorio.inet.mft.management.descriptors;

/** Describes the report service of a domain. */
public class ReportServiceDescriptor extends ServiceDescriptor {
}
