package com.elrorio.inet.mft;

/** Asks for the JMX service settings; the handler sets the answer. */
public class JmxConfigurationQuery extends ConfigurationQuery<JmxServiceConfiguration> {
}
