/*
 * Pairs reading a value of type T from a stream with writing one to a stream.
 */
package com.elrorio.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface DataCodec<T> {

    T read(InputStream input) throws IOException;

    void write(T value, OutputStream output) throws IOException;
}
