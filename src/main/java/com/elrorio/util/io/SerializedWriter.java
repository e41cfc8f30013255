package com.elrorio.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** Writes a value with Java serialization, leaving the stream open. */
public class SerializedWriter<T> implements DataWriter<T> {

    public void write(T value, OutputStream output) throws IOException {
        ObjectOutputStream objects = new ObjectOutputStream(output);
        objects.writeObject(value);
        objects.flush();
    }
}
