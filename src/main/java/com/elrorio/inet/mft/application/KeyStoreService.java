/*
 * Serves key requests from the event registry. A keys query gets a serialized deep copy of the
 * application's current keys. An update is only checked for non-null keys and forwarded as a
 * KeystoreChangedEvent, not applied here. A usage query walks every account of every domain,
 * looking for the alias among each account's bound keys.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.AccountListQuery;
import com.elrorio.inet.mft.Domain;
import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.KeyUsageQuery;
import com.elrorio.inet.mft.Keys;
import com.elrorio.inet.mft.KeysQuery;
import com.elrorio.inet.mft.KeysUpdate;
import com.elrorio.inet.mft.events.KeystoreChangedEvent;
import com.elrorio.inet.vfs.Account;
import com.elrorio.util.EventRegistry;
import com.elrorio.util.Guard;
import com.elrorio.util.ServiceException;
import com.elrorio.util.io.SerializedCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * The server's keys: hands out a copy, publishes a changed set for the keystore task to keep, and tells whether an alias is in use.
 */
public class KeyStoreService {

    private final ServerApplication application;
    private final EventRegistry registry;
    private final DomainService domainService;

    public KeyStoreService(ServerApplication application, EventRegistry registry, DomainService domainService) {
        Guard.notNull(application);
        Guard.notNull(registry);
        Guard.notNull(domainService);
        this.application = application;
        this.registry = registry;
        this.domainService = domainService;
    }

    public boolean handleKeysQuery(KeysQuery query, EventRegistry source) throws IOException {
        // The caller gets its own copy, so changes made to the query's keys never reach the keys
        // the application holds.
        query.setKeys(copyOf(application.getKeys()));
        return true;
    }

    public boolean handleKeysUpdate(KeysUpdate update, EventRegistry source) throws ServiceException {
        Guard.notNull(update.getKeys());
        // Nothing is stored here; the keys change only where the published event is handled.
        registry.publish(new KeystoreChangedEvent(update.getKeys()));
        return true;
    }

    public boolean handleKeyUsageQuery(KeyUsageQuery query, EventRegistry source) throws ServiceException {
        for (Domain domain : domainService.domains()) {
            for (Account account : new AccountListQuery(domain).load().accounts) {
                // Accounts without bound keys give null and are skipped. The first account that
                // binds the alias ends the search with used set to true.
                String[] keys = account.getBindedKeys();
                if (keys != null && Arrays.asList(keys).contains(query.getAlias())) {
                    query.setUsed(true);
                    return true;
                }
            }
        }
        query.setUsed(false);
        return true;
    }

    /**
     * Writes the keys to bytes with the serialized codec and reads them back, which yields a
     * separate object graph with the same content; Keys must be serializable by that codec.
     */
    private static Keys copyOf(Keys keys) throws IOException {
        SerializedCodec<Keys> codec = new SerializedCodec<Keys>(Keys.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        codec.write(keys, bytes);
        return codec.read(new ByteArrayInputStream(bytes.toByteArray()));
    }
}
