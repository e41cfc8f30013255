/*
 * Returns an IOException unchanged; any other throwable becomes the cause of a new IOException.
 */
package com.elrorio.util;

import java.io.IOException;

public final class Exceptions {

    private Exceptions() {
    }

    public static IOException wrap(Throwable e) {
        return e instanceof IOException ? (IOException) e : new IOException(e);
    }
}
