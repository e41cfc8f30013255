package com.elrorio.inet.mft.subsystems.audit.syslog;

import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

/** Describes the Syslog service of a domain: the host and UDP port that receive its records, and their facility. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class SyslogServiceDescriptor extends ServiceDescriptor {

    private String host;
    private int port;
    private int facility;

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public int getFacility() {
        return facility;
    }
}
