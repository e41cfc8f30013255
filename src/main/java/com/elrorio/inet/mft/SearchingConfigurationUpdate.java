/*
 * Wraps a new SearchingServiceConfiguration and passes it unchanged to the ConfigurationUpdate
 * constructor, with nothing added.
 */
package com.elrorio.inet.mft;

import com.elrorio.inet.mft.subsystems.searching.SearchingServiceConfiguration;

/** Replaces the searching service settings. */
public class SearchingConfigurationUpdate extends ConfigurationUpdate<SearchingServiceConfiguration> {
    public SearchingConfigurationUpdate(SearchingServiceConfiguration configuration) {
        super(configuration);
    }
}
