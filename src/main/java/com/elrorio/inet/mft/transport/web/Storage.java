package com.elrorio.inet.mft.transport.web;

import java.util.Iterator;

/** Where the web pages find, list, store and delete items of a kind; a failure is a StorageException. */
public interface Storage<T> {

    T find(String key);

    Iterator<T> findAll();

    void update(T item);

    void delete(T item);

    /** Thrown when the storage cannot do what it was asked; the cause tells why. */
    class StorageException extends RuntimeException {

        public StorageException(Throwable cause) {
            super(cause);
        }
    }
}
