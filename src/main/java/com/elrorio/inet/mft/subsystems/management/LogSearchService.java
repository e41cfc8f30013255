package com.elrorio.inet.mft.subsystems.management;

import com.elrorio.inet.mft.LogSearch;

import java.util.List;

/**
 * The searches through a domain's log that administrators define, run and read.
 */
public interface LogSearchService {

    void addSearch(String domainName, LogSearch search) throws Exception;

    List<LogSearch> searches(String domainName);

    String searchResult(String domainName, String searchId, int count) throws Exception;

    void startSearch(String domainName, String searchId) throws Exception;

    void deleteSearch(String domainName, String searchId) throws Exception;
}
