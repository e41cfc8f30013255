package com.elrorio.inet.mft.management.descriptors;

/** Settings of the log service of a domain. */
public class LogConfiguration extends Configuration {
}
