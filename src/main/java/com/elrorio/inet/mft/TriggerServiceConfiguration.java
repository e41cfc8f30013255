package com.elrorio.inet.mft;

import com.elrorio.inet.mft.management.descriptors.Configuration;

/** Settings of a domain's trigger service. */
public class TriggerServiceConfiguration extends Configuration {
}
