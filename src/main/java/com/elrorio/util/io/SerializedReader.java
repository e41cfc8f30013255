/*
 * Deserializes one object straight from the stream with no length framing.
 */
package com.elrorio.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/** Reads a value written with Java serialization. */
public class SerializedReader<T> implements DataReader<T> {

    @SuppressWarnings("unchecked")
    public T read(InputStream input) throws IOException {
        ObjectInputStream objects = new ObjectInputStream(input);
        try {
            // The cast is unchecked, so a wrong type fails only where the caller uses the value.
            return (T) objects.readObject();
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }
}
