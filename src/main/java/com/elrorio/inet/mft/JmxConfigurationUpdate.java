package com.elrorio.inet.mft;

/** Replaces the JMX service settings. */
public class JmxConfigurationUpdate extends ConfigurationUpdate<JmxServiceConfiguration> {
    public JmxConfigurationUpdate(JmxServiceConfiguration configuration) {
        super(configuration);
    }
}
