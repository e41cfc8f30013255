package com.elrorio.inet.mft.management.descriptors;

/** Describes the account template service of a domain. */
public class AccountTemplateServiceDescriptor extends ServiceDescriptor {
}
