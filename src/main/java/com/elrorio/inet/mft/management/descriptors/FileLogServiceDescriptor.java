package com.elrorio.inet.mft.management.descriptors;

/** Describes a log service writing to files. */
public class FileLogServiceDescriptor extends LogServiceDescriptor {
}
