/*
 * A service that is started with a context of type T and later disposed.
 */
package com.elrorio.util;

public interface ManagedService<T> {

    void start(T context) throws Exception;

    void dispose();
}
