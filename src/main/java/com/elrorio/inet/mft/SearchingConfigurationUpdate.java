package com.elrorio.inet.mft;

import com.elrorio.inet.mft.subsystems.searching.SearchingServiceConfiguration;

/** Replaces the searching service settings. */
public class SearchingConfigurationUpdate {
    private final SearchingServiceConfiguration configuration;

    public SearchingConfigurationUpdate(SearchingServiceConfiguration configuration) {
        this.configuration = configuration;
    }

    public SearchingServiceConfiguration getConfiguration() {
        return configuration;
    }
}
