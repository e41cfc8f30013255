package com.elrorio.inet.mft.management.descriptors;

import java.io.Serializable;

/** Base of the settings of one service of a domain. */
public abstract class Configuration implements Serializable {
}
