package com.elrorio.inet.mft.management.descriptors;

import java.io.Serializable;

/** Base of the descriptors that configure one service of a domain. */
public abstract class ServiceDescriptor implements Serializable {
}
