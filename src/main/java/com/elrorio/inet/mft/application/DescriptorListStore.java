/*
 * Keeps, for each domain, a keyed list of items inside one service descriptor class of that
 * domain. Subclasses say how to read the item array, how to write the list back and how to get
 * each item's key. Each read fetches the domain's descriptor through the DomainService and copies
 * its items into a new list. Each write edits that copy and saves a newly built descriptor holding
 * it. All public methods synchronize on the store instance, so its reads and writes never
 * interleave.
 */
package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.DomainService;
import com.elrorio.inet.mft.management.descriptors.ServiceDescriptor;
import com.elrorio.util.EntryNotFoundException;
import com.elrorio.util.ServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps a keyed list of each domain in one service descriptor of that domain.
 */
public abstract class DescriptorListStore<D extends ServiceDescriptor, T> {

    private final DomainService domainService;
    private final Class<D> descriptorClass;

    protected DescriptorListStore(DomainService domainService, Class<D> descriptorClass) {
        this.domainService = domainService;
        this.descriptorClass = descriptorClass;
    }

    protected abstract T[] itemsOf(D descriptor);

    protected abstract void setItems(D descriptor, List<T> items);

    protected abstract Object keyOf(T item);

    public synchronized List<T> items(String domainName) throws ServiceException {
        D descriptor = domainService.descriptorFor(domainName).findServiceDescriptor(descriptorClass);
        List<T> items = new ArrayList<T>();
        // A missing descriptor or a null array yields an empty list. The result is a new
        // ArrayList, so callers may change it without touching the descriptor.
        if (descriptor != null && itemsOf(descriptor) != null)
            items.addAll(Arrays.asList(itemsOf(descriptor)));
        return items;
    }

    /** The item with the key; the request is the one reported when there is none. */
    public synchronized T find(String domainName, Object key, Object request) throws ServiceException {
        // Returns the first item, in descriptor order, whose key equals the given key. The key
        // must match by equals, so a String name must be compared with a String.
        for (T item : items(domainName)) {
            if (keyOf(item).equals(key))
                return item;
        }
        throw new EntryNotFoundException(request);
    }

    /** Replaces the item with the same key, or adds it. */
    public synchronized void store(String domainName, T item) throws ServiceException, IOException {
        // Drops every item with the new item's key and then appends the new item, so a replaced
        // item moves to the end. For example, storing c:x into [a:x, b:y] gives [b:y, c:x].
        List<T> items = items(domainName);
        items.removeAll(itemsWith(items, keyOf(item)));
        items.add(item);
        save(domainName, items);
    }

    public synchronized void delete(String domainName, Object key, Object request) throws ServiceException, IOException {
        List<T> items = items(domainName);
        // removeAll returns false when no item had the key. In that case the method throws
        // EntryNotFoundException with the request and saves nothing.
        if (!items.removeAll(itemsWith(items, key)))
            throw new EntryNotFoundException(request);
        save(domainName, items);
    }

    private List<T> itemsWith(List<T> items, Object key) {
        List<T> found = new ArrayList<T>();
        for (T item : items) {
            if (keyOf(item).equals(key))
                found.add(item);
        }
        return found;
    }

    private void save(String domainName, List<T> items) throws ServiceException, IOException {
        D descriptor;
        try {
            // The descriptor class must have an accessible no-argument constructor. If creating it
            // fails, the error is wrapped in a ServiceException that names the class, and nothing
            // is stored.
            descriptor = descriptorClass.newInstance();
        } catch (Exception e) {
            throw new ServiceException(descriptorClass, e);
        }
        setItems(descriptor, items);
        domainService.storeServiceDescriptor(domainName, descriptor);
    }
}
