package com.elrorio.util;

/** A service run on a context: keeps the context it was started on and leaves the work to its subclasses. */
public abstract class AbstractService<T> implements ManagedService<T> {

    protected T registry;

    public synchronized void start(T context) throws Exception {
        registry = context;
        actualStart();
    }

    public synchronized void dispose() {
        actualStop();
        actualDispose();
    }

    protected abstract void actualStart() throws Exception;

    protected abstract void actualStop();

    protected void actualDispose() {
    }
}
