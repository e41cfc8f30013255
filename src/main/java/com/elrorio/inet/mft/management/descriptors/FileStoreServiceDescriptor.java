package com.elrorio.inet.mft.management.descriptors;

/** Describes a datastore kept in files. */
public class FileStoreServiceDescriptor extends DatastoreServiceDescriptor {
}
