package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the file record store service of a domain. */
public class FileRecordStoreServiceDescriptor extends ServiceDescriptor {
}
