package com.elrorio.inet.mft;

import java.io.Serializable;

/** Settings of the JMX service. */
public class JmxServiceConfiguration implements Serializable {
    private final boolean enabled;
    private final String host;
    private final int registryPort;
    private final int serverPort;

    public JmxServiceConfiguration(boolean enabled, String host, int registryPort, int serverPort) {
        this.enabled = enabled;
        this.host = host;
        this.registryPort = registryPort;
        this.serverPort = serverPort;
    }
}
