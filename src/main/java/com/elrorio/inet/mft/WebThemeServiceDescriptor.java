package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the web theme service of a domain. */
public class WebThemeServiceDescriptor extends ServiceDescriptor {
}
