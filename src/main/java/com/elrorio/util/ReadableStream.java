/*
 * A stream that is read byte by byte or into arrays, with a position that can be queried and
 * moved.
 */
package com.elrorio.util;

import java.io.IOException;

public interface ReadableStream {

    int read() throws IOException;

    int read(byte[] data, int off, int len) throws IOException;

    long available();

    long position();

    void seek(long position);

    void close();
}
