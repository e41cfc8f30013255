package com.elrorio.inet.mft.management.descriptors;

/** Describes a log service writing to a database. */
public class DBLogServiceDescriptor extends LogServiceDescriptor {
}
