package com.elrorio.inet.mft.management.descriptors;

import org.codehaus.jackson.annotate.JsonTypeInfo;

import java.io.Serializable;

/** Base of the settings of one service of a domain, written in JSON with its class name. */
@JsonTypeInfo(use = JsonTypeInfo.Id.CLASS)
public abstract class Configuration implements Serializable {
}
