package com.elrorio.util.keystore;

import com.elrorio.util.io.DataReader;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyPair;

/** Reads a key pair with another reader and makes a record without certificates of it. */
public class KeyPairReaderAdapter implements DataReader<KeyPairRecord> {

    private final DataReader<KeyPair> reader;

    public KeyPairReaderAdapter(DataReader<KeyPair> reader) {
        this.reader = reader;
    }

    public KeyPairRecord read(InputStream input) throws IOException {
        return new KeyPairRecord(reader.read(input), null);
    }
}
