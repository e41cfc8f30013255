package com.elrorio.inet.mft;

/** Asks for the statistics of a domain and its log lines written since a time; the handler sets the answer. */
public class DomainStatisticsQuery {
    private final String domainName;
    private final long since;
    private DomainStatistics statistics;

    public DomainStatisticsQuery(String domainName, long since) {
        this.domainName = domainName;
        this.since = since;
    }

    public String getDomainName() {
        return domainName;
    }

    public long getSince() {
        return since;
    }

    public DomainStatistics statistics() {
        return statistics;
    }

    public void setStatistics(DomainStatistics statistics) {
        this.statistics = statistics;
    }
}
