package com.elrorio.inet.mft.management.descriptors;

import org.codehaus.jackson.annotate.JsonTypeInfo;

import java.io.Serializable;

/** Base of the descriptors that configure one service of a domain. */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class ServiceDescriptor implements Serializable {
}
