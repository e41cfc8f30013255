package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the drop zone service of a domain. */
public class DropZoneServiceDescriptor extends ServiceDescriptor {
}
