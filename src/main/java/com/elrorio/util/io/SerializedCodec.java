/*
 * Serializes the value into a byte array, then writes it length-prefixed through ByteArrayStreams.
 * Reading takes exactly that many bytes and deserializes from them, so the object stream never
 * reads into the next value.
 */
package com.elrorio.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Writes a value with Java serialization, length first, so that values can follow one another in a stream.
 */
public class SerializedCodec<T extends Serializable> implements DataCodec<T> {

    private final Class<T> type;

    public SerializedCodec(Class<T> type) {
        this.type = type;
    }

    public T read(InputStream input) throws IOException {
        ObjectInputStream objects = new ObjectInputStream(new ByteArrayInputStream(ByteArrayStreams.read(input)));
        try {
            // An object of another type makes cast throw ClassCastException; a class that cannot
            // be found becomes IOException.
            return type.cast(objects.readObject());
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }

    public void write(T value, OutputStream output) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream objects = new ObjectOutputStream(bytes);
        objects.writeObject(value);
        // Closing flushes the object stream into the byte buffer before its bytes are taken.
        objects.close();
        ByteArrayStreams.write(bytes.toByteArray(), output);
    }
}
