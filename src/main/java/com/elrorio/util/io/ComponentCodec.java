/*
 * Delegates reading to one part and writing to the other. The reader may produce any subtype R of
 * T, so a reader of a narrower type can pair with a writer of the wider one.
 */
package com.elrorio.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A codec made of a reader and a writer. */
public class ComponentCodec<T, R extends T> implements DataCodec<T> {

    private final DataReader<R> reader;
    private final DataWriter<T> writer;

    public ComponentCodec(DataReader<R> reader, DataWriter<T> writer) {
        this.reader = reader;
        this.writer = writer;
    }

    public T read(InputStream input) throws IOException {
        return reader.read(input);
    }

    public void write(T value, OutputStream output) throws IOException {
        writer.write(value, output);
    }
}
