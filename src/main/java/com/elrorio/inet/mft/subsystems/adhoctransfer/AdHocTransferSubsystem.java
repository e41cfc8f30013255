package com.elrorio.inet.mft.subsystems.adhoctransfer;

import com.elrorio.inet.mft.AdHocDbConfiguration;
import com.elrorio.inet.mft.AdHocTransferAdvice;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.events.AdHocTransfersChangedEvent;
import com.elrorio.inet.mft.management.descriptors.DBStoreServiceDescriptor;
import com.elrorio.inet.mft.subsystems.management.AdHocTransferService;
import com.elrorio.util.EventRegistry;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps each domain's ad hoc transfers, under the domain's name, in the database of the domain's database store: the
 * only database a domain names. The domain logs each change.
 */
public class AdHocTransferSubsystem implements AdHocTransferService {
    private final DomainService domains;
    private final Map<String, JdbcAdviceStore> stores = new HashMap<String, JdbcAdviceStore>();
    private AdHocDbConfiguration configuration = new AdHocDbConfiguration();

    public AdHocTransferSubsystem(DomainService domains) {
        this.domains = domains;
    }

    public void storeTransfers(String domainName, List<AdHocTransferAdvice> advices) throws Exception {
        storeOf(domainName).saveAdvices(domainName, advices);
    }

    /** Logs on the domain that its ad hoc transfers were stored. */
    public boolean handleAdHocTransfersChangedEvent(AdHocTransfersChangedEvent event, EventRegistry domain) {
        if (domain instanceof Domain)
            ((Domain) domain).getLog().log("ad hoc transfers stored: " + event.getAdvices().size());
        return true;
    }

    /** Opens each domain's store anew with the configuration; fails when a store does, or when no domain has a database. */
    public synchronized void testStore(AdHocDbConfiguration configuration) throws Exception {
        int tested = 0;
        for (Domain domain : domains.domains()) {
            if (database(domain.getName()) != null) {
                storeOf(domain.getName()).applyConfiguration(configuration);
                tested++;
            }
        }
        if (tested == 0)
            throw new AdHocStorageException("no domain keeps a database store");
        this.configuration = configuration;
    }

    /** Lets the stores' connections go. */
    public synchronized void dispose() {
        for (JdbcAdviceStore store : stores.values())
            store.dispose();
        stores.clear();
    }

    private synchronized JdbcAdviceStore storeOf(String domainName) {
        JdbcAdviceStore store = stores.get(domainName);
        if (store == null) {
            store = new JdbcAdviceStore(new ConnectionProvider() {
                /** A connection to the database the domain's store names now. */
                public Connection getConnection(String accountUsr) throws Exception {
                    DBStoreServiceDescriptor database = database(domainName);
                    if (database == null)
                        throw new AdHocStorageException("domain " + domainName + " keeps no database store");
                    return DriverManager.getConnection(database.getUrl(), database.getUsername(), database.getPassword());
                }

                public void release() {
                }
            });
            store.configure(configuration);
            stores.put(domainName, store);
        }
        return store;
    }

    private DBStoreServiceDescriptor database(String domainName) throws Exception {
        return domains.descriptorFor(domainName).findServiceDescriptor(DBStoreServiceDescriptor.class);
    }
}
