/*
 * Fills a query with a domain's reports or contacts read from a DomainListStore and returns true.
 * Each handler casts the registry it is given to Domain to get the domain name, so it must be
 * called with a Domain as source.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.ContactsQuery;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.ReportsQuery;
import com.elrorio.inet.mft.audit.reporting.Report;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.ServiceException;

import java.util.List;

/**
 * Answers a domain's questions about its reports and contacts from the domain list store.
 */
public class DomainListQueries {

    private final DomainListStore lists;

    public DomainListQueries(DomainListStore lists) {
        this.lists = lists;
    }

    public boolean handleReportsQuery(ReportsQuery query, EventRegistry domain) throws ServiceException {
        List<Report> reports = lists.reports(((Domain) domain).getName());
        query.setReports(reports.toArray(new Report[reports.size()]));
        return true;
    }

    public boolean handleContactsQuery(ContactsQuery query, EventRegistry domain) throws ServiceException {
        query.setContacts(lists.contacts(((Domain) domain).getName()));
        return true;
    }
}
