/*
 * Marks objects that Disposer can tear down by calling their single dispose method.
 */
package com.elrorio.util;

public interface Disposable
{

    public abstract void dispose();
}
