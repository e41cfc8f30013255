/*
 * Wraps a replacement configuration of type T; subclasses fix T and pass the value up.
 */
package com.elrorio.inet.mft;

/** Replaces a configuration. */
public abstract class ConfigurationUpdate<T> {
    private final T configuration;

    protected ConfigurationUpdate(T configuration) {
        this.configuration = configuration;
    }

    public T getConfiguration() {
        return configuration;
    }
}
