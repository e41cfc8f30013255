/*
 * Keeps email file descriptors in a map keyed by id, loaded once from a DataFile at construction
 * and written back as an array by store. add and remove change only the map. get first purges
 * expired descriptors and stores right away when any were removed. Map access in add, remove, get
 * and the purge is synchronized on the map. Loading accepts an array or Iterable and copies
 * instances of the same-named descriptor class from the http.handlers.email package field by
 * field.
 */
package com.elrorio.inet.mft.transport.web.storage.http.handlers.email;

import com.elrorio.util.Guard;
import com.elrorio.util.Clock;
import com.elrorio.util.io.DataFile;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EmailFileRepository {
    private final DataFile<EmailFileDescriptor[]> file;
    /**
     * HashMap keyed by descriptor id; callers lock on the map itself when changing or reading
     * entries.
     */
    private final Map<String, EmailFileDescriptor> cache;
    private final Logger logger;
    private static final String[] constants = { "".intern(), "".intern() };

    public EmailFileRepository(DataFile<EmailFileDescriptor[]> file) throws IOException {
        Guard.notNull(file);
        this.file = file;
        // The map is filled here, so a read failure makes the constructor throw IOException.
        this.cache = this.load();
        this.logger = Logger.getLogger(constants[0]);
    }

    /**
     * Replaces any descriptor with the same id; the change reaches the file only on a later store.
     */
    public void add(EmailFileDescriptor emailFileDescriptor) {
        synchronized (this.cache) {
            this.cache.put(emailFileDescriptor.getId(), emailFileDescriptor);
        }
    }

    public void remove(EmailFileDescriptor emailFileDescriptor) {
        synchronized (this.cache) {
            this.cache.remove(emailFileDescriptor.getId());
        }
    }

    /**
     * Expired descriptors are purged on every lookup, so an expired id returns null even while it
     * is still in the file.
     */
    public EmailFileDescriptor get(String descriptorId) {
        this.clearExpired();
        synchronized (this.cache) {
            return this.cache.get(descriptorId);
        }
    }

    /**
     * A live read-only view: later adds and removes show through it.
     */
    public Iterable<EmailFileDescriptor> descriptors() {
        return Collections.unmodifiableCollection(this.cache.values());
    }

    /**
     * Snapshots the current values into an array and hands the whole set to the DataFile.
     */
    public void store() throws IOException {
        final Collection<EmailFileDescriptor> descriptors = this.cache.values();
        this.file.write(descriptors.toArray(new EmailFileDescriptor[descriptors.size()]));
    }

    /**
     * now.after(expiry) removes only descriptors whose expiry is strictly in the past. A store
     * failure is logged rather than thrown, so get still answers, and the purged entries are
     * missing from memory but may remain in the file until the next successful store.
     */
    private void clearExpired() {
        final Date now = new Date(Clock.currentTimeMillis());
        boolean removed = false;
        synchronized (this.cache) {
            for (final Iterator<EmailFileDescriptor> i = this.cache.values().iterator(); i.hasNext(); ) {
                if (!now.after(i.next().getExpirationDate())) {
                    continue;
                }
                i.remove();
                removed = true;
            }
            if (removed) {
                try {
                    this.store();
                } catch (IOException e) {
                    this.logger.log(Level.WARNING, constants[1], e);
                }
            }
        }
    }

    /**
     * When reading is not allowed the repository starts empty; if ids repeat, the later entry
     * wins.
     */
    private Map<String, EmailFileDescriptor> load() throws IOException {
        Map<String, EmailFileDescriptor> result = new HashMap<>();
        if (this.file.readAllowed()) {
            for (final Iterator<EmailFileDescriptor> i = new Converter(this.file.read()); i.hasNext(); ) {
                final EmailFileDescriptor descriptor = i.next();
                result.put(descriptor.getId(), descriptor);
            }
        }
        return result;
    }

    /**
     * Adapts an array or an Iterable; any other type throws IllegalArgumentException naming the
     * class, and null data fails at getClass.
     */
    private static class Converter implements Iterator<EmailFileDescriptor> {
        private final Iterator<?> iterator;

        private Converter(Object data) {
            final Class<?> clazz = data.getClass();
            if (clazz.isArray()) {
                this.iterator = Arrays.asList((Object[]) data).iterator();
                return;
            }
            if (Iterable.class.isAssignableFrom(clazz)) {
                this.iterator = ((Iterable<?>) data).iterator();
                return;
            }
            throw new IllegalArgumentException(clazz.getName());
        }

        public boolean hasNext() {
            return this.iterator.hasNext();
        }

        public EmailFileDescriptor next() {
            return this.convert(this.iterator.next());
        }

        public void remove() {
            this.iterator.remove();
        }

        /**
         * Descriptors of the http.handlers.email class are copied through the full constructor,
         * which takes no file password hash, so a copy is unprotected. Anything else is cast and
         * throws ClassCastException if it is not a descriptor.
         */
        private EmailFileDescriptor convert(Object data) {
            if (data instanceof com.elrorio.inet.mft.transport.web.http.handlers.email.EmailFileDescriptor) {
                final com.elrorio.inet.mft.transport.web.http.handlers.email.EmailFileDescriptor oldDescriptor = (com.elrorio.inet.mft.transport.web.http.handlers.email.EmailFileDescriptor) data;
                return new EmailFileDescriptor(oldDescriptor.getId(), oldDescriptor.getScheme(), oldDescriptor.getLogin(), oldDescriptor.getPassword(), oldDescriptor.getPath(), oldDescriptor.getRecipient(), oldDescriptor.getExpirationDate(), oldDescriptor.getSize());
            }
            return (EmailFileDescriptor) data;
        }
    }
}
