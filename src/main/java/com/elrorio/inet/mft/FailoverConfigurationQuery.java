package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.common.FailoverServiceConfiguration;

/** Asks for the failover service settings; the handler sets the answer. */
public class FailoverConfigurationQuery extends ConfigurationQuery<FailoverServiceConfiguration> {
}
