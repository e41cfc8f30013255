package com.elrorio.inet.mft;

/** Asks for the JMX service settings; the handler sets the answer. */
public class JmxConfigurationQuery {

    private JmxServiceConfiguration configuration;

    public JmxServiceConfiguration configuration() {
        return configuration;
    }

    public void setConfiguration(JmxServiceConfiguration configuration) {
        this.configuration = configuration;
    }
}
