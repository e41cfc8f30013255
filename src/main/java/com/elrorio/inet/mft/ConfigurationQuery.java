package com.elrorio.inet.mft;

/** Asks for a configuration; the handler sets the answer. */
public abstract class ConfigurationQuery<T> {
    private T configuration;

    public T configuration() {
        return configuration;
    }

    public void setConfiguration(T configuration) {
        this.configuration = configuration;
    }
}
