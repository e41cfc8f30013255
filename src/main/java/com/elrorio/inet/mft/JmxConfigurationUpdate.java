package com.elrorio.inet.mft;

/** Replaces the JMX service settings. */
public class JmxConfigurationUpdate {
    private final JmxServiceConfiguration configuration;

    public JmxConfigurationUpdate(JmxServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    public JmxServiceConfiguration getConfiguration() {
        return configuration;
    }
}
