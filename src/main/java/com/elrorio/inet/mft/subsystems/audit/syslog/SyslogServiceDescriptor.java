package com.elrorio.inet.mft.subsystems.audit.syslog;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

/** Describes the Syslog service of a domain. */
public class SyslogServiceDescriptor extends ServiceDescriptor {
}
