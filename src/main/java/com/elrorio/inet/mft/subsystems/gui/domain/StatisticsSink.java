package com.elrorio.inet.mft.subsystems.gui.domain;

import com.elrorio.inet.mft.DomainStatistics;

/** Hears the new statistics of a domain that an operation of the domain window returned. */
public interface StatisticsSink {

    void statisticsChanged(DomainStatistics statistics);
}
