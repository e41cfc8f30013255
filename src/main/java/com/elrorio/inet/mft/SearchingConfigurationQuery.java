package com.elrorio.inet.mft;

import com.elrorio.inet.mft.subsystems.searching.SearchingServiceConfiguration;

/** Asks for the searching service settings; the handler sets the answer. */
public class SearchingConfigurationQuery extends ConfigurationQuery<SearchingServiceConfiguration> {
}
