package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the upload limit (banned files) service of a domain. */
public class UploadLimitServiceDescriptor extends ServiceDescriptor {
}
