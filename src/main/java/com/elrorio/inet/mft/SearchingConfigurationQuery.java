package com.elrorio.inet.mft;

import com.elrorio.inet.mft.subsystems.searching.SearchingServiceConfiguration;

/** Asks for the searching service settings; the handler sets the answer. */
public class SearchingConfigurationQuery {

    private SearchingServiceConfiguration configuration;

    public SearchingServiceConfiguration configuration() {
        return configuration;
    }

    public void setConfiguration(SearchingServiceConfiguration configuration) {
        this.configuration = configuration;
    }
}
