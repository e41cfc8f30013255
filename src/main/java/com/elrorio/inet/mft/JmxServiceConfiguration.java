/*
 * Serializable JMX settings: an enabled flag, a host, a registry port and a server port, all set
 * only through the public constructor.
 */
package com.elrorio.inet.mft;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;

import java.io.Serializable;

/** Settings of the JMX service. */
@JsonAutoDetect(fieldVisibility = Visibility.ANY)
public class JmxServiceConfiguration implements Serializable {
    private boolean enabled;
    private String host;
    private int registryPort;
    private int serverPort;

    /**
     * Leaves the defaults false, null, 0 and 0. Field visibility ANY lets Jackson read and write
     * the private fields, which have no accessors here.
     */
    private JmxServiceConfiguration() {
    }

    public JmxServiceConfiguration(boolean enabled, String host, int registryPort, int serverPort) {
        this.enabled = enabled;
        this.host = host;
        this.registryPort = registryPort;
        this.serverPort = serverPort;
    }
}
