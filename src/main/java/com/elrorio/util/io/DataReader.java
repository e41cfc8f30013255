package com.elrorio.util.io;

import java.io.IOException;
import java.io.InputStream;

/** Reads a value from a stream. */
public interface DataReader<T> {

    T read(InputStream input) throws IOException;
}
