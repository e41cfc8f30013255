package com.elrorio.inet.mft.subsystems.authentication.phone.phonefactor;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the PhoneFactor phone authentication service of a domain. */
public class PFServiceDescriptor extends ServiceDescriptor {
}
