package com.elrorio.inet.mft.management.descriptors;

/** Base of the descriptors of the account datastore services. */
public abstract class DatastoreServiceDescriptor extends ServiceDescriptor {
}
